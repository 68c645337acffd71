package com.belridex.companion.data.manager

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.belridex.companion.AppExecutors
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status

/**
 * A resource read from the database and fetched from the network when [shouldFetch] says so: the
 * answer is saved on the disk executor and the database is then read again, so observers always
 * get what the database holds. A failed fetch gives an error with the data the database had.
 */
abstract class NetworkBoundResource<ResultType, RequestType>
@MainThread constructor(private val appExecutors: AppExecutors) {

    private val result = MediatorLiveData<Resource<ResultType>>()

    init {
        result.value = Resource.loading()
        val dbSource = loadFromDb()
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            } else {
                result.addSource(dbSource) { newData -> setValue(Resource.success(newData)) }
            }
        }
    }

    @MainThread
    private fun setValue(newValue: Resource<ResultType>) {
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            when (response?.status) {
                Status.SUCCESS -> {
                    result.removeSource(apiResponse)
                    appExecutors.diskIO().execute {
                        saveCallResult(response.data)
                        appExecutors.mainThread().execute {
                            result.addSource(loadFromDb()) { newData -> setValue(Resource.success(newData)) }
                        }
                    }
                }
                Status.ERROR -> {
                    result.removeSource(apiResponse)
                    result.addSource(dbSource) { newData -> setValue(Resource.error(response.message, newData)) }
                }
                else -> {
                    // loading: the call is still running
                }
            }
        }
    }

    fun asLiveData(): LiveData<Resource<ResultType>> = result

    protected abstract fun saveCallResult(item: RequestType?)

    @MainThread
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType>

    @MainThread
    protected abstract fun createCall(): SingleLiveData<RequestType>
}
