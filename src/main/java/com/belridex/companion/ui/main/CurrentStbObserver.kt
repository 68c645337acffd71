/*
 * Handles each lookup result for the current set-top box. On success it stores the box and its IP
 * in the activity's view model, calls setRetryStbSettings, records the IP on the activity and
 * opens photo sharing. On error it clears the stored box and launches the no-connectivity screen.
 * Any other status is ignored.
 */
package com.belridex.companion.ui.main

import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.RemoteKey

import timber.log.Timber

internal class CurrentStbObserver(private val mainActivity: MainActivity) : Function1<Resource<Stb>, Unit> {
    override fun invoke(currentStb: Resource<Stb>) {
        when (currentStb.status) {
            Status.SUCCESS -> {
                Timber.d("currentStb: $currentStb")

                mainActivity.viewModel.setStb(currentStb.data)

                // Throws NullPointerException when data or its boxIP is null, after setStb has
                // already run.
                mainActivity.viewModel.setStbIp(currentStb.data?.boxIP ?: throw NullPointerException())
                mainActivity.viewModel.setRetryStbSettings()

                mainActivity.currentBoxIpAddress = currentStb.data?.boxIP;

                // With a YouTube link pending, Back is sent first, and the request is scheduled
                // only if that send reports success.
                if(mainActivity.youtubeLink != null) {
                    //Send Back
                    mainActivity.viewModel.sendRemoteKey(RemoteKey.KEY_BACK) {
                        success->
                        if(success) {
                            mainActivity.scheduleYoutubeRequest()
                        }
                    }
                }
                mainActivity.openPhotoShare()
            }

            Status.ERROR -> {
                Timber.d(" currentStb not found")

                mainActivity.viewModel.setStb(null);
                Timber.d("launchNoConnectivity 3 currentStb not found")
                mainActivity.launchNoConnectivity()

            }

            else -> {
            }
        }
    }

}
