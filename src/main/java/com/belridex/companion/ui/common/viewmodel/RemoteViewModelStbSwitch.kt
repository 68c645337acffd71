/*
 * For the chosen Stb, builds a LiveData that queries action info again whenever
 * model.refreshPeriod emits. On each new period, switchMap drops the previous inner source and
 * follows the one RemoteViewModelStbActionInfoMapper returns.
 */
package com.belridex.companion.ui.common.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.CompanionInfo

internal class RemoteViewModelStbSwitch(private val model: RemoteViewModel) : Function<Stb?, LiveData<Resource<CompanionInfo>>> {
    
    override fun apply(stb: Stb?): LiveData<Resource<CompanionInfo>> {
        return Transformations.switchMap(model.refreshPeriod, RemoteViewModelStbActionInfoMapper(model, stb))
    }
    
}
