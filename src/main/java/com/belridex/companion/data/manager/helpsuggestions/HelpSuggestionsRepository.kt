/*
 * Fetches voice help data from a URL built from remote config and turns it into a flat list of
 * HelpObject, which callers receive as LiveData of a Resource.
 */
package com.belridex.companion.data.manager.helpsuggestions

import androidx.lifecycle.LiveData

import com.belridex.companion.data.manager.SingleLiveData
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.helpsuggestions.HelpObject
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.data.remote.request.helpsuggestions.HelpApi

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HelpSuggestionsRepository @Inject constructor() {
    /**
     * This is field-injected, so it must be set before newHelpObject runs; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var helpApi: HelpApi

    private fun newHelpObject(): Single<List<HelpObject>> {
        // One entry per sub-section, labelled with the name of its section
        val myNewHelpObj = ArrayList<HelpObject>()
        // Address and endpoint each fall back to their own default when RemoteConfigs lacks them,
        // and are then joined with no separator, so the address must end with a slash.
        val voice_help_address = RemoteConfigs.voice_help_address ?: "http://voice-api.example/"
        val voice_help_endpoint= RemoteConfigs.voice_help_endpoint ?: "api/v1/help/generic"
        val url = voice_help_address + voice_help_endpoint
        // A response with three sub-sections yields three entries that share its name, ordered by
        // response and then by sub-section.
        return  helpApi.getHelpData(url).map { helpData ->
            helpData.forEach { response ->
                response.subSections.forEach { sections ->
                    val helpObj = HelpObject(response.name, sections.sentences)
                    myNewHelpObj.add(helpObj)
                }
            }
            myNewHelpObj
        }
    }

    fun getHelpInfo(): LiveData<Resource<List<HelpObject>>> {
        return SingleLiveData(newHelpObject())
    }
}
