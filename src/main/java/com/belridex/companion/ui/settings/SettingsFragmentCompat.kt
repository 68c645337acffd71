package com.belridex.companion.ui.settings

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceFragmentCompat
import com.belridex.companion.R

// The SettingsFragmentCompat extends the proper frameworks class responsible for
// holding up all the app's Settings.
// The mentioned class handles all the attempts the user performs to update the SharedPreferences.
abstract class SettingsFragmentCompat : PreferenceFragmentCompat() {

    /**
     * Set in onViewCreated and null before it.
     */
    var view_layout: View? = null

    // Called immediately after onCreateView has returned, but before any saved state has been restored in to the view.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view_layout = view
        // onViewCreated runs while attached, so context is present.
        val context = this.context!!
        // Setting the Settings background as a light color.
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.background_material_light))
    }
}
