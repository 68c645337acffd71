/*
 * Shows a standby screen with one power button: a tap logs an event and shows a switch-off hint
 * that a handler hides again after five seconds, while a long press logs, vibrates, sends the
 * power-off key to the listener and asks fragment navigation to enter standby mode. The listener
 * is set from outside and cleared on detach, so long presses after that reach no listener.
 */
package com.belridex.companion.ui.remote

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.belridex.companion.R
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.VibrateUtil
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible

class RemoteStandByFragment : BaseFragment(), View.OnClickListener, View.OnLongClickListener {

    companion object {
        const val HIDE_HINT_TIMEOUT = 5000L

        @JvmStatic
        fun newInstance(): RemoteStandByFragment {
            return RemoteStandByFragment()
        }
    }

    private lateinit var tvSwitchOffHint: AppCompatTextView

    /**
     * Uses the looper of the thread that builds the fragment; the runnable is kept as one instance
     * so removeCallbacks can find and cancel it.
     */
    private val hideHintHandler = Handler()
    private val hideHintRunnable = Runnable {
        tvSwitchOffHint.gone()
    }

    private var listener: RemoteInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.fragment_remote_standby, container, false)

        tvSwitchOffHint = contentView.findViewById(R.id.tvSwitchOffHint)
        contentView.findViewById<AppCompatImageView>(R.id.ivPowerOn).setOnClickListener(this)
        contentView.findViewById<AppCompatImageView>(R.id.ivPowerOn).setOnLongClickListener(this)

        return contentView
    }

    override fun onClick(v: View?) {
        // Each tap restarts the countdown, so taps at 0s and 4s keep the hint up until 9s.
        if (v?.id == pt.belmeria.iad.meoremote.R.id.ivPowerOn) {
            firebaseLogEvent("Remote_btnStandby")
            scheduleHintHide()
            tvSwitchOffHint.visible()
        }
    }

    override fun onLongClick(v: View?): Boolean {
        // Only the power button maps to a key; for any other view key stays null and nothing is
        // sent.
        var key: RemoteKey? = null
        if (v?.id == pt.belmeria.iad.meoremote.R.id.ivPowerOn) {
            firebaseLogEvent("Remote_btnStandbyLong")
            key = RemoteKey.KEY_POWER_OFF
        }

        key?.let {
            if (it == RemoteKey.KEY_POWER_OFF) {
                VibrateUtil.vibrate(activity, 2)
                listener?.onRemoteButtonClicked(it)
                fragmentNavigation.enterStandByMode()
            }
        }

        // Returning true consumes the long press, so the short-click handler does not also fire.
        return true
    }

    private fun scheduleHintHide() {
        // Cancelling first keeps at most one pending hide queued.
        unscheduleHintHide()
        hideHintHandler.postDelayed(hideHintRunnable, HIDE_HINT_TIMEOUT)
    }

    private fun unscheduleHintHide() {
        hideHintHandler.removeCallbacks(hideHintRunnable)
    }

    fun setRemoteInteractionListener(listener: RemoteInteractionListener) {
        this.listener = listener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

}
