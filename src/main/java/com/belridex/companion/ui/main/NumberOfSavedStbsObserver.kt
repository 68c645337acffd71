/*
 * Observes the saved box count and only logs it. Success logs the whole resource, and error logs a
 * fixed message.
 */
package com.belridex.companion.ui.main

import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status

import timber.log.Timber

internal object NumberOfSavedStbsObserver: Function1<Resource<Int>, Unit> {
    override fun invoke(numberOfSavedStbs: Resource<Int>) {
        when (numberOfSavedStbs.status) {
            Status.SUCCESS -> {
                Timber.d("numberOfSavedStbs: $numberOfSavedStbs")
            }

            // No detail from the resource is logged for an error.
            Status.ERROR -> {
                Timber.d("numberOfSavedStbs ERROR")
            }

            else -> {
            }
        }
    }
}
