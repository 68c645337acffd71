/*
 * Requests the tip strings for a named action from a voice tips URL built from remote config, and
 * returns them as LiveData of a Resource.
 */
package com.belridex.companion.data.manager.tips

import androidx.lifecycle.LiveData

import com.belridex.companion.data.manager.SingleLiveData
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.data.remote.request.tips.TipsApi

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TipsRepository @Inject constructor() {
    @Inject lateinit var tipsApi: TipsApi

    fun getTips(actionName: String): LiveData<Resource<List<String>>> {
        // Each part falls back to its own default when RemoteConfigs lacks it, and the two are
        // joined with no separator. The address therefore needs a trailing slash.
        val voice_tips_address = RemoteConfigs.voice_tips_address ?: "http://voice-api.example/"
        val voice_tips_endpoint= RemoteConfigs.voice_tips_endpoint ?: "api/v1/tips"
        val url = voice_tips_address + voice_tips_endpoint
        return SingleLiveData(tipsApi.getTipsString(url, actionName = actionName))
    }
}
