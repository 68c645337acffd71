package com.belridex.companion.injection

/**
 * Marker interface for fragments which are injected automatically
 * with `AndroidSupportInjection.inject(fragment)` when they are created.
 */
interface Injectable
