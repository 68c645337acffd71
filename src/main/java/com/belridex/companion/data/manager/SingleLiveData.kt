/*
 * Runs a cached Single on the io scheduler and reports its lifecycle as Resource values: loading
 * on subscribe, success with the data, or error with the message. Because the Single is cached, a
 * later subscription replays the stored result instead of repeating the work.
 */
package com.belridex.companion.data.manager

import androidx.lifecycle.LiveData
import com.belridex.companion.data.model.Resource
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SingleLiveData<T>(single: Single<T>) : LiveData<Resource<out T>>(), SingleObserver<T> {

    private val cachedSingle: Single<T>
    private var disposable: Disposable? = null

    init {
        // cache the given single to handle multiple observers
        cachedSingle = single.cache()
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
        postValue(Resource.loading())
    }

    override fun onSuccess(data: T & Any) {
        Timber.d("Single request [%s] was successful", "URL")
        postValue(Resource.success(data))
    }

    override fun onError(throwable: Throwable) {
        Timber.e(throwable, "Call [%s] has failed", "URL")
        // A null message becomes an empty string, and no data is attached to the error.
        postValue(Resource.error(throwable.message ?: "", null))
    }

    override fun setValue(value: Resource<out T>?) {
        super.setValue(value)
    }

    /**
     * A disposed earlier subscription is routed through refresh, which skips the call when there
     * are no active observers. Otherwise each activation subscribes to the cached Single again.
     */
    override fun onActive() {
        disposable?.let {
            if (it.isDisposed) {
                refresh()
                return
            }
        }
        enqueueCall()
    }

    internal fun refresh() {
        if (!hasActiveObservers()) {
            Timber.d("Call [%s] has no active observers, postponing refresh", "URL")
            return
        }
        enqueueCall()
    }

    private fun enqueueCall() {
        Timber.d("Enqueuing call [%s]", "URL")
        cachedSingle.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribeWith(this)
    }

    companion object {

        internal fun <T> wrap(single: Single<T>): SingleLiveData<T> {
            return SingleLiveData(single)
        }
    }
}
