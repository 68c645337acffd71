/*
 * Timer task that, on each run, gives a short vibration and passes its remote key to the live
 * fragment's listener.
 */
package com.belridex.companion.ui.remote

import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.util.VibrateUtil

import java.util.TimerTask

class RemoteButtonTimerTask(private val remoteKey: RemoteKey, private val fragment: RemoteLiveFragment)
    : TimerTask() {

    override fun run() {
        run {
            VibrateUtil.vibrate(fragment.activity, 2L)
            // With no listener set, only the vibration happens.
            fragment.listener?.onRemoteButtonClicked(remoteKey)
        }
    }

}
