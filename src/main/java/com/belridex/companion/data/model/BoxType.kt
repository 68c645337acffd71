/*
 * Marker annotation kept at runtime; it declares no allowed values.
 */
package com.belridex.companion.data.model

@Retention(AnnotationRetention.RUNTIME)
annotation class BoxType
