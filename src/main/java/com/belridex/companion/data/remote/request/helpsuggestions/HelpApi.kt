/*
 * Fetches help entries from a full URL supplied by the caller, which replaces the base URL;
 * variant defaults to AND_COMP when omitted.
 */
package com.belridex.companion.data.remote.request.helpsuggestions

import com.belridex.companion.data.model.helpsuggestions.HelpResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface HelpApi {

    @GET
    fun getHelpData(@Url url: String, @Query("variant") variant: String = "AND_COMP"): Single<List<HelpResponse>>
}
