package com.belridex.companion.ui.common.viewmodel

import androidx.arch.core.util.Function

import com.belridex.companion.data.manager.SingleLiveData
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.companion.StbApplication

internal class RemoteViewModelBoxAppsRefresh(private val boxIp: String) : Function<Boolean?, SingleLiveData<Resource<MutableList<StbApplication>?>>> {

    override fun apply(aBoolean: Boolean?): SingleLiveData<Resource<MutableList<StbApplication>?>> {
        // The Boolean is only a trigger and is ignored. Each emission builds a new repository for
        // boxIp and a fresh app query.
        return SingleLiveData(CompanionRepository(boxIp).stbApps)
    }

}
