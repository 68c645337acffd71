/*
 * Turns a gateway MAC into LiveData streams about the set-top box. setCurrentGateway feeds
 * currentGatewayMac, which drives both the saved-box count and the box in use. When the box in use
 * loads successfully with an IP, a CompanionRepository for that IP is published.
 * stbActionInfoState then switches to that repository's polled state.
 */
package com.belridex.companion.ui.networkstatus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.manager.stbdiscovery.StbRepository
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.CompanionInfo
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.util.AbsentLiveData
import timber.log.Timber
import javax.inject.Inject

class NetworkStatusViewModel @Inject constructor(internal val stbRepository: StbRepository) : ViewModel() {

    val currentGatewayMac = MutableLiveData<String>()

    // LiveData for STB info and state
    val companionRepository = MutableLiveData<CompanionRepository?>()
    /**
     * switchMap drops the previous repository's source whenever a new one is set; a null
     * repository or a null result falls back to AbsentLiveData.create().
     */
    val stbActionInfoState: LiveData<Resource<CompanionInfo>> = Transformations.switchMap(companionRepository) { repository ->
        (if (repository != null) {
            companionRepository.value?.getStbActionInfoAndState(RemoteConfigs.stb_refresh_time_seconds)
        } else null) ?: AbsentLiveData.create()
    }

    var numberOfSavedStbs: LiveData<Resource<Int>> = Transformations.switchMap(currentGatewayMac) {
        stbRepository.getNumberOfSavedStbs(it)
    }

    /**
     * The map's side effect runs only while currentStb has an active observer, so
     * companionRepository is filled only when someone observes currentStb; each successful
     * emission with an IP creates a fresh repository.
     */
    var currentStb: LiveData<Resource<Stb?>> = Transformations.switchMap(currentGatewayMac) {
        Transformations.map(stbRepository.getStbInUse(it)) {it ->
            if(it.status == Status.SUCCESS) {
                it.data?.let { data ->
                    data.boxIP?.let { boxIP ->
                        companionRepository.setValue(CompanionRepository(boxIP))
                    }
                }
            }
            it
        }
    }

    /**
     * Returns false and leaves the LiveData untouched for a repeat MAC, so both switchMaps reload
     * only on a real change.
     */
    fun setCurrentGateway(gatewayMac: String): Boolean {
        if (gatewayMac == currentGatewayMac.value) {
            Timber.d("currentGatewayMac is the same :: returning")
            return false
        }
        Timber.d("currentGatewayMac is different: $gatewayMac")
        currentGatewayMac.value = gatewayMac
        return true
    }
}
