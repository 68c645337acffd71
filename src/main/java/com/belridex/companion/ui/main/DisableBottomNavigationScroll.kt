/*
 * Forces the given app bar to its fully expanded state at once, without animation.
 */
package com.belridex.companion.ui.main

import com.google.android.material.appbar.AppBarLayout

internal suspend fun disableBottomNavigationScroll(appbar: AppBarLayout) {
    appbar.setExpanded(true, false)
}
