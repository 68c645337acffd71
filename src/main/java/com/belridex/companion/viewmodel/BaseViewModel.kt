/*
 * Collects Rx subscriptions that subclasses register and disposes all of them when the ViewModel
 * is cleared.
 */
package com.belridex.companion.viewmodel

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel : ViewModel() {

    private val compositeDisposable = CompositeDisposable()


    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private fun clearDisposables() {
        // clear() disposes every held subscription but leaves the container open for new ones,
        // unlike dispose().
        compositeDisposable.clear()
    }

    override fun onCleared() {
        clearDisposables()
    }
}
