/*
 * Turns a trigger into a fresh query for the box's app list. Each apply builds a new
 * CompanionRepository for the stored boxIp and wraps getStbApps() in a SingleLiveData. The Boolean
 * argument, including null, is ignored.
 */
package com.belridex.companion.ui.common.viewmodel

import androidx.arch.core.util.Function

import com.belridex.companion.data.manager.SingleLiveData
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.companion.CompanionApps

internal class RemoteViewModelBoxAppsRefresh(private val boxIp: String) : Function<Boolean?, SingleLiveData<CompanionApps>> {

    override fun apply(aBoolean: Boolean?): SingleLiveData<CompanionApps> {
        return SingleLiveData(CompanionRepository(boxIp).getStbApps())
    }

}
