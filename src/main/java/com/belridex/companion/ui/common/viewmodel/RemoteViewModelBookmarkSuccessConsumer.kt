/*
 * Receives a Boolean result and only logs it at debug level through Timber, with no further
 * handling.
 */
package com.belridex.companion.ui.common.viewmodel

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object RemoteViewModelBookmarkSuccessConsumer : Consumer<Boolean> {

    override fun accept(success: Boolean) {
        Timber.d("success: $success")
    }
}
