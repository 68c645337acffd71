package com.belridex.companion.ui.remote

import io.reactivex.functions.Consumer

import timber.log.Timber

/**
 * An error ends the tips' auto scroll; it is only logged.
 */
class AutoScrollErrorHandler : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Timber.e(t)
    }
}
