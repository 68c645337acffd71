package com.belridex.companion.data.remote.request.tips

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface TipsApi {

    /**
     * actionName follows defaulted parameters, so callers relying on those defaults must pass it by
     * name.
     */
    @GET
    fun getTipsString(@Url address: String,
                              @Query("numberOftips") numberOfTips: Int = 10,
                              @Query("forceGenericResponse") genericResponse: Boolean = true,
                              @Query("actionName") actionName: String
                              ) : Single<List<String>>
}
