/*
 * Pushes each volume value from the zapping fragment into an RxJava emitter, dropping values once
 * it is disposed.
 */
package com.belridex.companion.ui.remote

import io.reactivex.ObservableEmitter

class VolumeChangeListener(private val emitter: ObservableEmitter<Int>)
    : RemoteZappingFragment.VolumeInteractionListener {

    override fun onVolumeChange(value: Int) {
        if (emitter.isDisposed) {
            return
        }
        emitter.onNext(value)
    }

}
