/*
 * Moves the upstream subscription onto the IO scheduler and delivers results on the Android main
 * thread; apply it with compose or ObservableWrapper.wrap.
 */
package com.belridex.companion.data.manager.common

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ASyncTransformer<T : Any?> : Transformer<T>() {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
