/*
 * Exposes the live channel list for the all-channels screen as LiveData of Resource, requested
 * from OttRepository once when the view model is built.
 */
package com.belridex.companion.ui.discover.channels

import androidx.lifecycle.LiveData

import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.ott.Channel
import com.belridex.companion.viewmodel.BaseViewModel

import javax.inject.Inject

class ChannelsAllViewModel @Inject constructor(ottRepository: OttRepository) : BaseViewModel() {

    val channels: LiveData<Resource<List<Channel>>> = ottRepository.loadLiveChannels(true)

}
