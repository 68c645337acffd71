/*
 * Subscribes on the IO scheduler but delivers every emission on RxJava's single shared thread, so
 * downstream work runs one item at a time off the main thread.
 */
package com.belridex.companion.data.manager.common

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers

class BackgroundTransformer<T: Any?> : Transformer<T>() {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.single())
    }
}
