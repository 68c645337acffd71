package com.belridex.companion.injection

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.reflect.KClass

/**
 * [MapKey] annotation to allow configuring multi-binding maps with keys of [ViewModel] subclass
 * [Class] objects.
 */
@MustBeDocumented
@Target(
        AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER
)
/**
 * RUNTIME retention keeps the key readable, and Dagger uses its value as the ViewModel map key.
 */
@Retention(AnnotationRetention.RUNTIME)
@MapKey
annotation class ViewModelKey(
        /** Returns the Class that extends [ViewModel]. */
        val value: KClass<out ViewModel>
)
