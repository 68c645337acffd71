/*
 * Receives a Throwable and only logs it at debug level through Timber, with no further handling.
 */
package com.belridex.companion.ui.common.viewmodel

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object RemoteViewModelBookmarkErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Timber.d("error: $t.")
    }
}
