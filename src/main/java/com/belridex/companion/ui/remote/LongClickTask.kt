package com.belridex.companion.ui.remote

import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.util.VibrateUtil

import java.util.TimerTask

import kotlin.jvm.internal.Ref

/**
 * Repeats an arrow key of the voice page while it stays pressed. Runs on the Timer's thread until
 * the release click or onTouchUp cancels the timer.
 */
class LongClickTask(private val remoteKey: RemoteKey, private val fragment: RemoteVoiceFragment, longClick: Ref.BooleanRef)
    : TimerTask() {

    override fun run() {
        VibrateUtil.vibrate(fragment.activity, 2)
        fragment.listener?.onRemoteButtonClicked(remoteKey)
    }

}
