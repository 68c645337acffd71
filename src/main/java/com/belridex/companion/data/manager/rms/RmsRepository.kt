/*
 * Loads magazine items from RmsApi and exposes them to callers as LiveData of a Resource.
 */
package com.belridex.companion.data.manager.rms

import androidx.lifecycle.LiveData

import com.belridex.companion.data.manager.SingleLiveData
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.rms.MagazineItem
import com.belridex.companion.data.remote.request.rms.RmsApi

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RmsRepository @Inject constructor() {
    @Inject lateinit var rmsApi: RmsApi

    fun getMagazine(): LiveData<Resource<List<MagazineItem>>> = SingleLiveData(getMagazineSingle())

    /**
     * The result is an empty list unless responsetype is exactly "rms.magazine". A matching
     * response with null items also gives an empty list, so callers never get null.
     */
    private fun getMagazineSingle(): Single<List<MagazineItem>> = rmsApi.getMagazine().map { if (it.responsetype != "rms.magazine") emptyList() else it.items ?: emptyList() }
}
