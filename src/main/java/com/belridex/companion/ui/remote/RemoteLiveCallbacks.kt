/*
 * Five stateless singletons of type (Boolean) -> Unit. As objects, one instance serves every
 * request, and they can be passed as plain function values, as LeftTimeInfoClickListener does with
 * StopTrackingGaCallback. Each writes only the success flag under its own label, so a failure
 * changes nothing on screen.
 */
package com.belridex.companion.ui.remote

import timber.log.Timber

/**
 * The box's answers to the live page's tune and seek requests; each is only logged.
 */
internal object TuneChannelCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Timber.d("tuneChannelByCallLetter :: success: $success")
    }
}

internal object StopTrackingLiveCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Timber.d("seekToLive :: success: $success")
    }
}

internal object StopTrackingGaCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Timber.d("seekToGa :: success: $success")
    }
}

internal object StopTrackingVodCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Timber.d("seekToVod :: success: $success")
    }
}

/**
 * Its log label differs from StopTrackingVodCallback's only by the GA marker, which is what tells
 * the two seeks apart in the log.
 */
internal object StopTrackingGaVodCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Timber.d("seekToVod GA :: success: $success")
    }
}
