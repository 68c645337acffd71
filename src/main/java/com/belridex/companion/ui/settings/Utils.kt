/*
 * Builds a ColorStateList in which disabled or unchecked states use disabledColor and all other
 * states use color, matched in order.
 */
package com.belridex.companion.ui.settings

import android.content.res.ColorStateList

object Utils {
    fun colorToStateList(color: Int, disabledColor: Int): ColorStateList {
        return ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf()
            ),
            intArrayOf(disabledColor, disabledColor, color)
        )
    }
}
