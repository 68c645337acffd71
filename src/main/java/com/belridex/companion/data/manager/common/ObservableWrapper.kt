/*
 * Static helper, callable from Java as well, that applies a Transformer to an Observable through
 * compose and returns the composed stream.
 */
package com.belridex.companion.data.manager.common

import io.reactivex.Observable
import kotlin.jvm.JvmStatic

class ObservableWrapper {

    companion object {
        @JvmStatic
        fun <T> wrap(observable: Observable<T>, transformer: Transformer<T>): Observable<T> =
                observable.compose(transformer)
    }
}
