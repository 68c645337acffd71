package com.belridex.companion.injection.scope

import javax.inject.Scope

/**
 * Fragment scope.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
