/*
 * Drives the settings screen: it inflates the preference tree from R.xml.app_settings, sets every
 * summary and switch title from the stored SharedPreferences values, and attaches change and click
 * listeners to individual preferences. While the fragment is resumed it also listens to
 * SharedPreferences as a whole, so each stored change logs an analytics event and refreshes the
 * matching summary. The three radio-button preferences act as one exclusive group through
 * uncheckALL followed by checking one option. updateRadioButtonInfo writes the chosen label into
 * the summaries and into CompanionApp.openRemoteOnTab. Several CompanionApp fields are read and
 * written here as shared state.
 */
package com.belridex.companion.ui.settings

import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.content.Intent
import androidx.preference.Preference
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.util.CommonUtils
import com.google.firebase.analytics.FirebaseAnalytics

// The SettingsFragment extends SettingsFragmentCompat, which holds the preferences of the screen.
// Inside this class we will be able to perform all the logic necessary to set the behavior for the preferences in the screen.
class SettingsFragment : SettingsFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    // Firebase analytics tool, set in onCreatePreferences
    lateinit var mFirebaseAnalytics: FirebaseAnalytics

    // Triggered when the preferences change
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        // Define which preference changed
        if (key == "hd_switch_state") {
            // HD switch (String) Listener ("Settings_switchHDChannels")
            val hdChannelsScreenPref = findPreference<Preference>("useHdChannelsScreen")
            // Logging uses the lateinit mFirebaseAnalytics, which onCreatePreferences sets before
            // onResume registers this listener, so the field is ready by the time this callback
            // can run.
            firebaseLogEvent("Settings_switchHDChannels")

            // getBoolean defaults to false, and a null prefs makes the comparison false, so both a
            // missing value and a null prefs show the off summary.
            if (prefs?.getBoolean("hd_switch_state", false) == true) {
                hdChannelsScreenPref?.summary = getString(R.string.settings_on)

            } else {
                hdChannelsScreenPref?.summary = getString(R.string.settings_off)
            }
        } else if (key == "showChannelsSuggestion") {
            // Channels Suggestion switch (String) ("Settings_switchChannelsSuggestions")
            val channelsSuggestionScreenPref = findPreference<Preference>("showChannelsSuggestionScreen")
            firebaseLogEvent("Settings_switchChannelsSuggestions")
            if (prefs?.getBoolean("showChannelsSuggestion", false) == true) {
                channelsSuggestionScreenPref?.summary = getString(R.string.settings_on)
            } else {
                channelsSuggestionScreenPref?.summary = getString(R.string.settings_off)
            }

        } else if (key == "radioButtonVoice") {
            // Each radio key maps to its label from resources, and updateRadioButtonInfo stores
            // that label as the current tab rather than the key.
            firebaseLogEvent("Settings_RadioButton_OpenOnOption_radioButtonVoice")
            val selectedTab = getString(R.string.radio_button_voice)
            updateRadioButtonInfo(selectedTab)

        } else if (key == "radioButtonDPad") {
            firebaseLogEvent("Settings_RadioButton_OpenOnOption_radioButtonDPad")
            val selectedTab = getString(R.string.radio_button_dpad)
            updateRadioButtonInfo(selectedTab)

        } else if (key == "radioButtonNumbers") {
            firebaseLogEvent("Settings_RadioButton_OpenOnOption_radioButtonNumbers")
            val selectedTab = getString(R.string.radio_button_numbers)
            updateRadioButtonInfo(selectedTab)

        } else if (key == "gdpr") {
            // The gdpr switch is logged under the voice event name, because this switch also
            // controls whether the voice option is offered.
            firebaseLogEvent("Settings_Switch_Voice")

            val gdprScreenPref = findPreference<Preference>("gdprScreen")
            val openRemoteScreenPref = findPreference<Preference>("openRemoteScreen")

            // In case the user agreed the Audio Settings, everything is turned on
            if (prefs?.getBoolean("gdpr", false) == true) {
                gdprScreenPref?.summary = getString(R.string.settings_on)

                // If openRemoteScreen is not found, the radio buttons are left alone, but the
                // stored tab and the flags below are still updated.
                if (openRemoteScreenPref != null) {
                    // Voice control option is enabled, shown and checked in this screen
                    val voicePreference = findPreference<Preference>("radioButtonVoice")!!
                    voicePreference.isEnabled = true
                    voicePreference.isVisible = true
                    // Clears the other two options first, so only one radio option ends up
                    // checked.
                    uncheckALL()
                    (voicePreference as RadioButtonPreference).isChecked = true

                    // Update the Voice control value in the app
                    CompanionApp.voiceVisibleState = true
                }

                // Turning the switch on always selects voice as the open-on tab, even when another
                // tab was chosen before.
                val selectedTab = getString(R.string.radio_button_voice)
                updateRadioButtonInfo(selectedTab)

                // gdprSettingState and audioRefusedState are written as a pair: accepted and not
                // refused.
                CompanionApp.gdprSettingState = true
                CompanionApp.audioRefusedState = false

            // Everything is switched OFF when the user does not agrees the Audio Settings anymore
            } else {

                gdprScreenPref?.summary = getString(R.string.settings_off)

                if (openRemoteScreenPref != null) {
                    val voicePreference = findPreference<Preference>("radioButtonVoice")
                    val dPadPreference = findPreference<Preference>("radioButtonDPad")


                    // Voice option is hidden; if it was the selected option, D-Pad takes its place
                    val currentTab = CompanionApp.openRemoteOnTab
                    // The tab is compared case-insensitively against both the literal word and the
                    // label from resources. updateRadioButtonInfo stores the label, so either form
                    // matches.
                    if (currentTab.equals("voice", false)
                        || currentTab.equals(getString(R.string.radio_button_voice), false)) {
                        // The cast requires radioButtonVoice to be a RadioButtonPreference. A null
                        // lookup result also fails this non-null cast.
                        val voicePreference = voicePreference as RadioButtonPreference
                        // Current selected option in the ListScreen
                        voicePreference.isChecked = false
                        // Hide the option
                        voicePreference.isVisible = false
                        CompanionApp.voiceVisibleState = false

                        (dPadPreference as RadioButtonPreference).isChecked = true
                        // D-Pad takes over so the stored tab does not point at a hidden option.
                        // For example, a stored voice label is replaced by the radio_button_dpad
                        // label, and both summaries follow.
                        val selectedTab = getString(R.string.radio_button_dpad)
                        updateRadioButtonInfo(selectedTab)
                    } else if (!currentTab.equals("voice", false)
                        || !currentTab.equals(getString(R.string.radio_button_voice), false)) {
                        // Hide the option
                        (voicePreference as RadioButtonPreference).isVisible = false
                        // In this branch the currently checked option is kept, and only the voice
                        // option is hidden.
                        CompanionApp.voiceVisibleState = false
                    }

                }

                // Turning off also clears gdprCompleted, while audioRefusedState is left unchanged
                // here.
                CompanionApp.gdprSettingState = false
                CompanionApp.gdprCompleted = false
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run first, because every findPreference below looks up keys in this inflated tree.
        setPreferencesFromResource(R.xml.app_settings, rootKey)

        // context!! throws if the fragment is not attached. The analytics instance is created here
        // because firebaseLogEvent reads the lateinit field.
        val context = this.context!!
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)

        // App Version Text Updating
        val customPref = findPreference<Preference>("appVersionText")
        customPref?.summary = CommonUtils.getAppVersionText()


        // HD switch (Switch) Listener
        val hdSwitchPref = findPreference<Preference>("hd_switch_state")
        val hdChannelsScreenPref = findPreference<Preference>("useHdChannelsScreen")

        // The value is read through the switch's own SharedPreferences. It is null if the switch
        // is missing, and the == true checks treat null as off.
        val isHDChecked = hdSwitchPref?.sharedPreferences?.getBoolean("hd_switch_state", false)

        if (isHDChecked == true) {
            hdChannelsScreenPref?.summary = getString(R.string.settings_on)
        } else {
            hdChannelsScreenPref?.summary = getString(R.string.settings_off)
        }

        // The switch's title, not only the screen summary, mirrors its on or off state.
        if (isHDChecked == true) {
            hdSwitchPref?.title = getString(R.string.settings_on)
        } else {
            hdSwitchPref?.title = getString(R.string.settings_off)
        }

        // Only the title is updated here. The useHdChannelsScreen summary is refreshed by
        // onSharedPreferenceChanged once the value is stored.
        hdSwitchPref?.onPreferenceChangeListener = object: Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
                // The as Boolean cast throws if the preference delivers a value that is not a
                // Boolean.
                if (newValue as Boolean) {
                    hdSwitchPref?.title = getString(R.string.settings_on)
                } else {
                    hdSwitchPref?.title = getString(R.string.settings_off)
                }
                // Returning true accepts the change so it is saved, which triggers
                // onSharedPreferenceChanged while the fragment is resumed.
                return true
            }
        }


        // Voice control
        val openRemoteScreenPref = findPreference<Preference>("openRemoteScreen")
        val converterPref = findPreference<Preference>("openRemoteScreenInfo")

        // Buttons to be considered
        val voiceButton = findPreference<Preference>("radioButtonVoice")
        val dPadButton = findPreference<Preference>("radioButtonDPad")
        val numbersButton = findPreference<Preference>("radioButtonNumbers")

        // Radio state is restored from CompanionApp.openRemoteOnTab, not from SharedPreferences.
        if (openRemoteScreenPref != null) {

            val currentTab = CompanionApp.openRemoteOnTab
            // Option is is only visible after the user agreed to the Audio Settings
            voiceButton!!.isVisible = CompanionApp.voiceVisibleState

            if (currentTab.equals("voice", false)
                || currentTab.equals(getString(R.string.radio_button_voice), false)) {

                val selectedTab = getString(R.string.radio_button_voice)
                updateRadioButtonInfo(selectedTab)
                // updateRadioButtonInfo rewrites openRemoteOnTab with the label from resources, so
                // a stored plain "voice" becomes the radio_button_voice label.
                uncheckALL()
                (voiceButton as RadioButtonPreference).isChecked = true

            } else if (currentTab.equals("dpad", false)
                || currentTab.equals(getString(R.string.radio_button_dpad), false)) {
                val selectedTab = getString(R.string.radio_button_dpad)
                updateRadioButtonInfo(selectedTab)
                uncheckALL()
                (dPadButton as RadioButtonPreference).isChecked = true

            } else if (currentTab.equals("numbers", false)
                || currentTab.equals(getString(R.string.radio_button_numbers), false)) {
                val selectedTab = getString(R.string.radio_button_numbers)
                updateRadioButtonInfo(selectedTab)
                uncheckALL()
                (numbersButton as RadioButtonPreference).isChecked = true

            } else {
                // No option coincides with the one saved in SharedPreferences
                openRemoteScreenPref.summary = CompanionApp.openRemoteOnTab
                // An unmatched stored value is shown as it is. No option is checked, and
                // openRemoteOnTab keeps its value.
                converterPref?.summary = String.format(getString(R.string.info_radio_button_selected), CompanionApp.openRemoteOnTab)
            }

        }

        // A click only changes checked states. The tab summary and openRemoteOnTab are updated in
        // onSharedPreferenceChanged when a radio key's stored value changes.
        voiceButton?.onPreferenceClickListener = object: Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference?): Boolean {
                // Uncheck all the options before checking the clicked one
                if (preference is RadioButtonPreference) {
                    uncheckALL()
                    // Checking after uncheckALL leaves exactly this option checked.
                    preference.setChecked(true)
                }
                return true
            }

        }

        dPadButton?.onPreferenceClickListener = object: Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference?): Boolean {
                // Uncheck all the options before checking the clicked one
                if (preference is RadioButtonPreference) {
                    uncheckALL()
                    preference.setChecked(true)
                }
                return true
            }

        }

        numbersButton?.onPreferenceClickListener = object: Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference?): Boolean {
                // Uncheck all the options before checking the clicked one
                if (preference is RadioButtonPreference) {
                    uncheckALL()
                    preference.setChecked(true)
                }
                return true
            }

        }



        // Channel Suggestion switch Listener
        val channelsSuggestionPref = findPreference<Preference>("showChannelsSuggestion")
        val channelsSuggestionScreenPref = findPreference<Preference>("showChannelsSuggestionScreen")

        // Same pattern as the HD switch: a null result means the preference is missing and counts
        // as off.
        val isChannelsSuggestionChecked = channelsSuggestionPref?.sharedPreferences?.getBoolean("showChannelsSuggestion", false)

        // Channel Suggestion switch (ScreenPreferences Summary)
        if (isChannelsSuggestionChecked == true) {
            channelsSuggestionScreenPref?.summary = getString(R.string.settings_on)
        } else {
            channelsSuggestionScreenPref?.summary = getString(R.string.settings_off)
        }

        // Channel Suggestion switch (Switch Summary)
        if (isChannelsSuggestionChecked == true) {
            channelsSuggestionPref?.title = getString(R.string.settings_on)
        } else {
            channelsSuggestionPref?.title = getString(R.string.settings_off)
        }

        // Channel Suggestion switch (Setting the Listener)
        channelsSuggestionPref?.onPreferenceChangeListener = object: Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
                if (newValue as Boolean) {
                    channelsSuggestionPref?.title = getString(R.string.settings_on)
                } else {
                    channelsSuggestionPref?.title = getString(R.string.settings_off)
                }
                return true
            }
        }



        // GDPR switch Listener
        val gdprPref = findPreference<Preference>("gdpr")
        val gdprScreenPref = findPreference<Preference>("gdprScreen")

        // Setting the proper summary values and Switch label depending on the user selection
        var isActiveGdpr = false
        if (gdprPref != null) {
             isActiveGdpr = gdprPref.sharedPreferences?.getBoolean("gdpr", false) == true
        }

        // GDPR switch (ScreenPreferences Summary)
        if (isActiveGdpr) {
            gdprScreenPref?.summary = getString(R.string.settings_on)
        } else {
           gdprScreenPref?.summary = getString(R.string.settings_off)
        }

        // GDPR switch (Switch Summary)
        if (isActiveGdpr) {
            gdprPref?.title = getString(R.string.settings_on)
        } else {
            gdprPref?.title = getString(R.string.settings_off)
        }

        // GDPR switch (Setting the Listener)
        gdprPref?.onPreferenceChangeListener = object: Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
                if (newValue as Boolean) {
                    gdprPref?.title = getString(R.string.settings_on)
                    // Local update
                    CompanionApp.voiceVisibleState = true
                } else {
                    gdprPref?.title = getString(R.string.settings_off)
                    // Local update
                    CompanionApp.voiceVisibleState = false
                }
                return true
            }
        }

        // Helpful link
        val helpPreference = findPreference<Preference>("btnHelp")
        if (helpPreference != null) {
            helpPreference.onPreferenceClickListener = object: Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference?): Boolean {
                    firebaseLogEvent("Settings_Button_Help")

                    launchBrowser()
                    return true
                }
            }
        }

        // Feedback e-mail
        val emailPreference = findPreference<Preference>("emailFeedback")
        if (emailPreference != null) {
            emailPreference.onPreferenceClickListener = object: Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference?): Boolean {
                    // activity!! throws if the fragment is detached when the item is clicked.
                    CommonUtils.launchEmailFeedback(activity!!)
                    return true
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The listener is active only between onResume and onPause, so changes made while paused
        // trigger no events or summary updates here. onCreatePreferences sets up the state again
        // when the preferences are next created.
        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    /**
     * The given label becomes the openRemoteScreen summary, fills the info_radio_button_selected
     * format string for openRemoteScreenInfo, and becomes CompanionApp.openRemoteOnTab, which
     * onCreatePreferences reads to restore the selection.
     */
    fun updateRadioButtonInfo(tab: String) {
        val openRemoteScreenPref = findPreference<Preference>("openRemoteScreen")
        openRemoteScreenPref?.summary = tab

        val converterPref = findPreference<Preference>("openRemoteScreenInfo")
        converterPref?.summary = String.format(getString(R.string.info_radio_button_selected), tab)

        // Local update
        CompanionApp.openRemoteOnTab = tab
    }

    /**
     * Unlike the callers' safe calls, these casts throw if any of the three keys is missing or is
     * not a RadioButtonPreference.
     */
    fun uncheckALL() {
        val voiceButton = findPreference<Preference>("radioButtonVoice")
        val dPadButton = findPreference<Preference>("radioButtonDPad")
        val numbersButton = findPreference<Preference>("radioButtonNumbers")

        (voiceButton as RadioButtonPreference).isChecked = false
        (dPadButton as RadioButtonPreference).isChecked = false
        (numbersButton as RadioButtonPreference).isChecked = false
    }

    fun launchBrowser() {
        val openURL = Intent(Intent.ACTION_VIEW)
        openURL.data = Uri.parse("https://www.support.example/help/remote/service")
        // startActivity throws ActivityNotFoundException if no installed app can handle the view
        // intent.
        startActivity(openURL)
    }

    /**
     * Each extra string goes into the bundle as both key and value. With no extras, an empty
     * bundle is sent with the event.
     */
    fun firebaseLogEvent(eventString: String, vararg extras: String) {
        val bundle = Bundle()
        for (key: String in extras) {
            bundle.putString(key, key)
        }
        mFirebaseAnalytics.logEvent(eventString, bundle)
    }

    companion object {
        // This fragment TAG
        const val FRAGMENT_TAG = "my_preference_fragment_test"
    }
}
