/*
 * Wraps an RxJava Flowable as LiveData of Resource values, subscribing while an observer is active
 * and dropping the subscription once none is.
 */
package com.belridex.companion.data

import androidx.lifecycle.LiveData
import com.belridex.companion.data.model.Resource
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

class LiveObservableData<T>(private val observable: Flowable<T>) : LiveData<Resource<T>>() {

    private var disposable: CompositeDisposable = CompositeDisposable()

    override fun onActive() {
        super.onActive()
        disposable.add(
            this.observable
                .doOnSubscribe { postValue(Resource.loading()) }
                .subscribe({ postValue(Resource.success(it)) }
                    , { postValue(Resource.error(it)) }
                    , { postValue(Resource.complete()) })
        )
    }

    override fun onInactive() {
        super.onInactive()
        // clear() disposes the subscription but keeps the container usable, so each reactivation
        // resubscribes from the start and posts loading again.
        disposable.clear()
    }

}
