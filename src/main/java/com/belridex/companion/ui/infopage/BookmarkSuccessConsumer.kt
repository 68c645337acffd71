/*
 * An RxJava consumer that logs the Boolean result at debug level, null included, and does nothing
 * else.
 */
package com.belridex.companion.ui.infopage

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object BookmarkSuccessConsumer : Consumer<Boolean> {
    override fun accept(success: Boolean?) {
        Timber.d("success: $success")
    }
}
