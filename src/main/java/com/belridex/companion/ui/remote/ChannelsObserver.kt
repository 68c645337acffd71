/*
 * Turns a successful channel list from an observed Resource into tappable chips in the zapping
 * fragment's chip cloud, ordered by channel position; tapping a chip hands its call letter to the
 * fragment, and errors are only logged.
 */
package com.belridex.companion.ui.remote

import androidx.lifecycle.Observer

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.ott.Channel
import com.google.android.material.chip.Chip

import timber.log.Timber

class ChannelsObserver(private val fragment: RemoteZappingFragment) : Observer<Resource<List<Channel>>> {
    override fun onChanged(resource: Resource<List<Channel>>?) {
        // A null resource gives a null status, and statuses other than SUCCESS and ERROR match no
        // branch, so both do nothing.
        when (resource?.status) {
            Status.SUCCESS -> {
                Timber.d("filteredChannels: $resource")
                val channels = resource.data
                // The preference defaults to true, so chips appear unless the key is stored as
                // false.
                if (channels != null &&
                    fragment.sharedPreferences.getBoolean("showChannelsSuggestion", true)) {

                    // sortedBy puts channels with a null position first; positions 3, null, 1 come
                    // out as null, 1, 3.
                    channels.sortedBy { it.channelPosition?.toInt() }.forEach { channel ->
                        fragment.activity?.let { activity ->
                            val chip = Chip(activity)
                            chip.run {
                                text = channel.title
                                setChipBackgroundColorResource(R.color.grey_default_background)
                                setTextColor(CompanionApp.getColor(R.color.grey_chip))
                                setOnClickListener {
                                    // A channel without a call letter gets a chip that does
                                    // nothing when tapped.
                                    channel.callLetter?.let { callSign ->
                                        fragment.onChipClicked(callSign)
                                    }
                                }
                            }
                            fragment.chipCloud.addView(chip)
                        }
                    }
                }
            }
            Status.ERROR -> Timber.d("filteredChannels error: ${resource.message}")
        }
    }
}
