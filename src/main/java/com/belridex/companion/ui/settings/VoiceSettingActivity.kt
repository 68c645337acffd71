/*
 * Hosts the voice setting fragment in a layout container and lets nested preference screens open
 * as their own fragments. On first creation onCreate places the root fragment.
 * onPreferenceStartScreen replaces it with a fragment rooted at the tapped screen and pushes that
 * onto the back stack, so back returns to the parent screen.
 */
package com.belridex.companion.ui.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.belridex.companion.R

/**
 * Settings activity for managing the Voice GDPR feature.
 */
class VoiceSettingActivity : AppCompatActivity(),
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_setting)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_close_dark)

        // A non-null state means the fragment manager restores the earlier fragment itself, so
        // adding one here would duplicate it.
        if (savedInstanceState == null) {
            val fragment: Fragment = supportFragmentManager.findFragmentByTag(
                VoiceSettingFragment.FRAGMENT_TAG) ?: VoiceSettingFragment()

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.setting_content, fragment, VoiceSettingFragment.FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //noinspection SimplifiableIfStatement
        if (item.itemId == android.R.id.home) {
            // The home (close) icon acts as back, popping a nested screen if one is stacked,
            // otherwise finishing.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat,
                                         pref: PreferenceScreen): Boolean {
        val fragment = supportFragmentManager.beginTransaction()
        val newFragment = VoiceSettingFragment()
        val args = Bundle()
        // The new fragment receives this key as rootKey in onCreatePreferences and inflates only
        // that sub-screen.
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, pref.key)
        newFragment.arguments = args
        fragment.replace(R.id.setting_content, newFragment, pref.key)
        fragment.addToBackStack(pref.key)
        fragment.commit()
        // Returning true tells the caller the screen change was handled.
        return true
    }
}
