/*
 * Stops the user from dragging an AppBarLayout by refusing every drag.
 */
package com.belridex.companion.ui.main

import com.google.android.material.appbar.AppBarLayout

class DisableAppbarScrollDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return false
    }
}
