/*
 * Bridges a Flowable into LiveData of Resource states. It posts loading on subscribe, success for
 * each emitted item, then error or complete.
 */
package com.belridex.companion.data.manager

import androidx.lifecycle.LiveData
import com.belridex.companion.data.model.Resource
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

class LiveFlowableData<T>(private val flowable: Flowable<T>) : LiveData<Resource<out T>>() {

    private var disposable: CompositeDisposable = CompositeDisposable()

    override fun onActive() {
        super.onActive()
        disposable.add(flowable
            .doOnSubscribe({ postValue(Resource.loading()) })
            .subscribe(
                { t -> postValue(Resource.success(t)) },
                {t -> postValue(Resource.error(t)) },
                { postValue(Resource.complete()) })
        )
    }

    override fun onInactive() {
        super.onInactive()
        // clear() cancels the subscription but keeps the container usable, so the next onActive
        // subscribes again from the start.
        disposable.clear()
    }
}
