/*
 * Mirrors an Observable into LiveData of Resource states while any observer is active. postValue
 * is used, so emissions can be delivered from whatever thread the Observable runs on.
 */
package com.belridex.companion.data.manager

import androidx.lifecycle.LiveData
import com.belridex.companion.data.model.Resource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class LiveObservableData<T>(private val observable: Observable<T>) : LiveData<Resource<out T>>() {

    private var disposable: CompositeDisposable = CompositeDisposable()

    override fun onActive() {
        super.onActive()
        disposable.add(observable
            .doOnSubscribe({ postValue(Resource.loading()) })
            .subscribe(
                { t -> postValue(Resource.success(t)) },
                {t -> postValue(Resource.error(t)) },
                { postValue(Resource.complete()) })
        )
    }

    override fun onInactive() {
        super.onInactive()
        // Clearing rather than disposing lets the same CompositeDisposable accept a fresh
        // subscription when an observer becomes active again.
        disposable.clear()
    }
}
