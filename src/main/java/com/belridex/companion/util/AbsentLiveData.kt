package com.belridex.companion.util

import androidx.lifecycle.LiveData

/**
 * A LiveData that holds null: the source a switchMap gives when there is nothing to load.
 */
class AbsentLiveData<T : Any?> private constructor() : LiveData<T>() {

    init {
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
