/*
 * Whatever Boolean it receives, tells the zapping fragment to hide and reset its chips.
 */
package com.belridex.companion.ui.remote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChipClickHandler(private val fragment: RemoteZappingFragment): (Boolean) -> Unit {
    override fun invoke(isClick: Boolean) {
        // Launching on Dispatchers.Main keeps the chip view changes on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            fragment.hideAndResetChips()
        }
    }

}
