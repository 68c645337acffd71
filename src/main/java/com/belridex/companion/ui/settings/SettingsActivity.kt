/*
 * Hosts every settings screen in one container. The root SettingsFragment is placed on first
 * creation. Each nested PreferenceScreen that is opened replaces it with a new SettingsFragment
 * rooted at that screen and pushed on the back stack. The up arrow acts as back, so it leaves one
 * nested screen at a time before closing the activity.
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
 * Settings activity: holds SettingsFragment, and one more SettingsFragment for each nested screen
 * that is opened.
 */
class SettingsActivity : AppCompatActivity(),
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After recreation, the fragment manager restores the fragments itself; placing another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment: Fragment = supportFragmentManager.findFragmentByTag(
                SettingsFragment.FRAGMENT_TAG) ?: SettingsFragment()

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings_content, fragment, SettingsFragment.FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat,
                                         pref: PreferenceScreen): Boolean {
        val newFragment = SettingsFragment()
        val args = Bundle()
        // ARG_PREFERENCE_ROOT makes the new fragment show only the subtree under this screen's
        // key.
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, pref.key)
        newFragment.arguments = args
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_content, newFragment, pref.key)
            .addToBackStack(pref.key)
            .commit()
        // Returning true tells the library the screen was handled here.
        return true
    }
}
