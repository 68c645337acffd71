/*
 * Callbacks that remote pages use to send key presses and info requests, toggle pager swiping, and
 * add or remove the voice tab.
 */
package com.belridex.companion.ui.remote

import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel

interface RemoteInteractionListener {
    fun onRemoteButtonClicked(key: RemoteKey)
    fun openInfo(clickType: RemoteViewModel.ClickType, infoType: RemoteViewModel.InfoType)
    fun setViewPagerSwipe(value: Boolean)
    fun tabVoiceAdd()
    fun tabVoiceRemove()
}
