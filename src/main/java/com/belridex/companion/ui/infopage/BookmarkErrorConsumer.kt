/*
 * An RxJava error consumer that only logs the throwable at debug level and does not rethrow it.
 */
package com.belridex.companion.ui.infopage

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object BookmarkErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        Timber.d("error: $error.")
    }
}
