/*
 * Waits on a powered-off current STB and then moves on to the main screen or a no-connectivity
 * screen. onCreate reads an optional LAUNCH_INTENT, which is passed on to both launch calls, then
 * registers observers on RemoteViewModel and wires the power-on image. A successful currentStb
 * result hands the box and its IP to the view model and calls setRetryStbSettings. Updates from
 * stbActionInfoState open the main screen once the box reports it is awake, and an error opens the
 * no-connectivity screen. Tapping power-on sends the command, stops watching stbActionInfoState
 * and plays a transition whose end opens the main screen.
 */
package com.belridex.companion.ui.pairing

import android.content.Intent
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.belridex.companion.R
import com.belridex.companion.data.manager.EventObserver
import com.belridex.companion.data.model.Status
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.util.extension.inVisible
import com.belridex.companion.util.extension.visible

import timber.log.Timber

class StandByActivity : BaseActivity() {

    /**
     * This is forwarded unchanged to launchMain and launchNoConnectivity, and stays null when the
     * starting intent has no LAUNCH_INTENT extra.
     */
    private var launchIntent: Intent? = null

    /**
     * This is created lazily, on first use inside initObservations, which runs after
     * super.onCreate.
     */
    private val viewModel: RemoteViewModel by lazy {
        viewModelProvider.get(this, RemoteViewModel::class.java)
    }

    companion object {
        /**
         * This lives in the companion object, so it is shared by every instance in the process. A
         * tap on power-on sets it, and the next onCreate reads it and clears it.
         */
        var onPoweOn = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Mode 1 switches to the dark theme before setContentView inflates the layout, while a
        // missing extra (default 0) or any other value keeps the current theme.
        if (intent.getIntExtra("extra_pairing_mode", 0) == 1) {
            setTheme(R.style.AppTheme_Dark_NoActionBar)
        }

        if (intent != null) {
            launchIntent = intent.extras?.getParcelable("LAUNCH_INTENT")
        }

        setContentView(R.layout.activity_stand_by)

        initObservations()

        // An instance created after a power-on tap shows the progress layout in place of the
        // powered-off one, and then the flag is cleared so this happens only once.
        if (onPoweOn) {
            findViewById<LinearLayout>(R.id.layoutStbPoweredOff).inVisible()
            findViewById<ConstraintLayout>(R.id.layoutProgress).visible()
            onPoweOn = false
        }

        findViewById<ImageView>(R.id.ivPowerOn).setOnClickListener {
            viewModel.powerOnCurrentStb()
            // Dropping these observers stops stbActionInfoState from opening the main or
            // no-connectivity screen during the animation, because showPairSuccess opens the main
            // screen itself when the animation ends.
            viewModel.stbActionInfoState.removeObservers(this)
            findViewById<LinearLayout>(R.id.layoutStbPoweredOff).inVisible()
            showPairSuccess()
            onPoweOn = true
        }
    }

    fun initObservations() {
        viewModel.currentStb.observe(
            this,
            EventObserver { it ->
                when (it.status) {
                    Status.SUCCESS -> {
                        Timber.d("currentStb: $it")
                        viewModel.setStb(it.data)
                        // A SUCCESS result must carry data with a non-null boxIP, or the !!
                        // throws.
                        viewModel.setStbIp(it.data?.boxIP!!)
                        viewModel.setRetryStbSettings()
                    }
                    Status.ERROR -> {
                        launchNoConnectivity(launchIntent = launchIntent)
                    }
                }
            }
        )

        viewModel.stbActionInfoState.observe(
            this,
            Observer { it ->
                when (it?.status) {
                    Status.SUCCESS -> {
                        // A success while the box is not yet awake keeps waiting. Observers are
                        // removed before launching so a later emission cannot open the main screen
                        // a second time.
                        if (it.data?.activity?.isAwake == true) {
                            Timber.d("STANDBY:: GO TO MAIN")
                            viewModel.stbActionInfoState.removeObservers(this)
                            launchMain(launchIntent)
                        }
                    }
                    Status.ERROR -> {
                        launchNoConnectivity(true, launchIntent)
                    }
                }
            }
        )
    }

    /**
     * The fade and the bounds change form one set and each lasts 1500 ms, so the main screen opens
     * about 1.5 s after the tap.
     */
    private fun showPairSuccess() {
        val fade = Fade()
        fade.duration = 1500L

        val changeBounds = ChangeBounds()
        changeBounds.duration = 1500L

        val transition = TransitionSet()
            .addTransition(fade)
            .addTransition(changeBounds)

        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
            }

            override fun onTransitionEnd(transition: Transition) {
                launchMain(launchIntent)
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })

        // This must come before the visibility and size changes below so that those changes are
        // captured and animated.
        TransitionManager.beginDelayedTransition(findViewById<FrameLayout>(R.id.layoutPairSuccess), transition)
        findViewById<FrameLayout>(R.id.layoutPairSuccess).visible()

        val params = findViewById<ImageView>(R.id.ivPairSuccess).layoutParams

        // ChangeBounds animates the success image from its current size to this dimension in both
        // width and height.
        val sizePx = resources.getDimensionPixelSize(R.dimen.pairing_iv_success_size)
        params.width = sizePx
        params.height = sizePx
        findViewById<ImageView>(R.id.ivPairSuccess).layoutParams = params
    }

    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        gatewayMacAddress: String?
    ) {
        // On connect, the activity marks itself connected and passes the gateway MAC, or an empty
        // string when it is null. Disconnects are left to BaseActivity.
        if (isConnected) {
            setConnected(true)
            viewModel.setCurrentGateway(gatewayMacAddress ?: "")
        } else {
            super.onNetworkConnectionChanged(isConnected, gatewayMacAddress)
        }
    }
}
