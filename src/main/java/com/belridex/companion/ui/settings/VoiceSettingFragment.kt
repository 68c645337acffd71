package com.belridex.companion.ui.settings

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Fragment for toggle switch for the Voice GDPR feature.
 */
class VoiceSettingFragment : SettingsFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.voice_setting, rootKey)

        // Must be set before firebaseLogEvent runs, because the lateinit field throws if it is
        // read first.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context!!)

        // Logged on every preference creation, including recreation and nested screens.
        firebaseLogEvent("RemoteVoice_Switch_Voice")

        val voictSwitch = findPreference<Preference>("switchGdpr") // Instantiate the GDPR setting object.

        // The cast throws if the "switchGdpr" key in the XML is not a SwitchPreference.
        if (voictSwitch != null) {
            (voictSwitch as SwitchPreference).isChecked =
                CompanionApp.gdprSettingState // Get and set state from companion app
        }
        // Turning on clears audioRefusedState. Turning off clears gdprCompleted. Each branch
        // leaves the other flag unchanged.
        voictSwitch?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue as Boolean) {
                    voictSwitch?.title = getString(R.string.settings_on)
                    // Signal voice input can be used if the GDPR setting is true
                    CompanionApp.voiceVisibleState = true
                    CompanionApp.gdprSettingState = true // Set the GDPR setting
                    CompanionApp.audioRefusedState = false
                } else {
                    voictSwitch?.title = getString(R.string.settings_off)
                    // Signal voice input can no longer be used
                    CompanionApp.voiceVisibleState = false
                    CompanionApp.gdprSettingState = false // Set the GDPR setting to false
                    CompanionApp.gdprCompleted = false
                }
                // True lets the switch store newValue. False would reject the change.
                return@OnPreferenceChangeListener true
            }
    }

    lateinit var mFirebaseAnalytics: FirebaseAnalytics

    fun firebaseLogEvent(eventString: String, vararg extras: String) {
        val bundle = Bundle()
        for (item in extras) {
            // Each extra is both key and value, so duplicate extras collapse into one entry.
            bundle.putString(item, item)
        }
        mFirebaseAnalytics.logEvent(eventString, bundle)
    }

    companion object {
        const val FRAGMENT_TAG = "my_voice_single_setting_fragment"
    }
}
