/*
 * Hosts the program guide screen. onCreate sets up a toolbar with a close icon and no title, then
 * adds a ProgramGuideFragment built from the launching intent's call-letter extra. The two
 * openInfoFragment overrides start InfoPageActivity, one passing a whole Program and the other an
 * id with an optional call letter. Info page launches use a slide-down transition, and back
 * navigation uses a slide-right one.
 */
package com.belridex.companion.ui.programguide

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.belridex.companion.R
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.infopage.InfoPageActivity

import spencerstudios.com.bungeelib.Bungee

import timber.log.Timber

class ProgramGuideActivity : BaseActivity() {

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Show activity's content
        setContentView(R.layout.activity_program_guide);

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // A zero inset removes the gap between the close icon and the toolbar content that follows
        // it.
        toolbar.contentInsetStartWithNavigation = 0

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_close_dark)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayUseLogoEnabled(true)

        // Create fragment
        val callLetterExtra = intent.getStringExtra(BaseActivity.ARGS_CALL_LETTER)
        // The extra can be null when the intent lacks it, and it is passed on unchanged.
        val fragment = ProgramGuideFragment.newInstance(callLetterExtra)

        // Add fragment to activity
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        Bungee.slideRight(this)
    }

    override
    fun openInfoFragment(content: Program, contentType: Int) {
        Timber.d("launchProgramGuide")

        // Launch info page
        val intent = Intent(this, InfoPageActivity::class.java)
        intent.putExtra(BaseFragment.ARGS_CONTENT, content)
        intent.putExtra(BaseFragment.ARGS_CONTENT_TYPE, contentType)
        startActivity(intent)

        // This runs right after startActivity so the transition applies to this launch.
        Bungee.slideDown(this);
    }

    override
    fun openInfoFragment(contentId: String, contentType: Int, itemCallLetter: String?) {
        Timber.d("launchProgramGuide")

        // Launch info page
        val intent = Intent(this, InfoPageActivity::class.java)
        intent.putExtra(BaseFragment.ARGS_CONTENT_ID, contentId)
        intent.putExtra(BaseFragment.ARGS_CONTENT_TYPE, contentType)
        // The call letter is added only when present, so the info page finds no such extra instead
        // of a null one.
        if (itemCallLetter != null) {
            intent.putExtra(BaseFragment.ARGS_CONTENT_CALLLETTER, itemCallLetter);
        }
        startActivity(intent)

        Bungee.slideDown(this);
    }

}
