/*
 * Fetches the magazine result; both query values have defaults, so a call with no arguments still
 * sends timezone=utc and the default service.
 */
package com.belridex.companion.data.remote.request.rms

import com.belridex.companion.data.model.rms.RmsMagazineResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface RmsApi {

    @GET("rms/magazine.action")
    fun getMagazine(
            @Query("timezone")          timezone: String = "utc",
            @Query("service")           service: String = "meogo"
    ): Single<RmsMagazineResult>

}
