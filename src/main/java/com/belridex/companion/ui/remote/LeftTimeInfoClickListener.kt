package com.belridex.companion.ui.remote

import android.view.View

import com.belridex.companion.CompanionApp
import com.belridex.companion.data.model.companion.ContentType
import com.belridex.companion.util.VibrateUtil

/**
 * Tapping the left time label plays the current programme from its start, only for LIVE content
 * and only once a programme is known.
 */
class LeftTimeInfoClickListener(private val fragment: RemoteLiveFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val contentType = fragment.currentCompanionInfo?.contentType ?: ContentType.NONE
        if (contentType == ContentType.LIVE) {
            VibrateUtil.vibrate(fragment.activity, 2L)

            fragment.currentProgram?.let {
                fragment.viewModel.seekToGa(it.getChannelCallLetter(CompanionApp.getTuneHdSwitchState(), false), it.startDateUTC, 0, StopTrackingGaCallback)
            }
        }
    }
}
