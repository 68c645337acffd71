/*
 * Makes a checkbox preference look like a radio button. The init block swaps in a radio widget
 * layout, and each bind tints that button with the accent and grey colours. Checking and
 * unchecking behave as in CheckBoxPreference.
 */
package com.belridex.companion.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import com.belridex.companion.R

/**
 * A two-state preference shown with a radio button. SettingsFragment keeps one of its group
 * checked.
 */
class RadioButtonPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CheckBoxPreference(context, attrs) {

    init {
        // The layout must keep a compound button with id android.R.id.checkbox, because the
        // checked state is bound to that id.
        widgetLayoutResource = R.layout.preference_widget_radiobutton
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.checkbox) as? CompoundButton)?.let {
            CompoundButtonCompat.setButtonTintList(it, Utils.colorToStateList(
                ContextCompat.getColor(context, R.color.colorAccent),
                ContextCompat.getColor(context, R.color.grey_normal)))
        }
    }
}
