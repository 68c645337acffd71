/*
 * Hosts InfoPageFragment and chooses how to build it from the launching intent's content type: a
 * parcelled Program, a parcelled Vod, or an id with a call letter. Info-page requests from the
 * fragment are routed back through BaseActivity's launchInfoPage. A program guide request starts
 * ProgramGuideActivity for a result. Closing goes through the back path, so both exits play the
 * slide-up transition.
 */
package com.belridex.companion.ui.infopage

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.belridex.companion.R
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.programguide.ProgramGuideActivity

import spencerstudios.com.bungeelib.Bungee

import timber.log.Timber

class InfoPageActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_page)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // a fresh start avoids stacking a duplicate.
        if (savedInstanceState == null) {
            // A missing type defaults to CONTENT_TYPE_PROGRAM, which matches neither branch below
            // and so takes the id-based path.
            var type= intent.getIntExtra(BaseFragment.ARGS_CONTENT_TYPE, BaseFragment.CONTENT_TYPE_PROGRAM )
            if(type== BaseFragment.CONTENT_TYPE_EPG) {
                var program = intent.getParcelableExtra<Program>(BaseFragment.ARGS_CONTENT)
                var infoFragment=InfoPageFragment.newInstance(program,type)
                supportFragmentManager.beginTransaction().add(R.id.fragment_container,infoFragment).commit()
            }
            else if(type == BaseFragment.CONTENT_TYPE_VOD_KNOWN){
                var vod = intent.getParcelableExtra<Vod>(BaseFragment.ARGS_CONTENT)
                var infoFragment=InfoPageFragment.newInstance(vod,type)
                supportFragmentManager.beginTransaction().add(R.id.fragment_container,infoFragment).commit()
            }
            else {
                // Every type other than EPG and VOD_KNOWN lands here. The id and call letter are
                // read as strings and are null if the extras are absent.
                var id = intent.getStringExtra(BaseFragment.ARGS_CONTENT_ID)
                var callletter = intent.getStringExtra(BaseFragment.ARGS_CONTENT_CALLLETTER)
                var infoFragment = InfoPageFragment.newInstance(id, type, callletter)
                supportFragmentManager.beginTransaction().add(R.id.fragment_container, infoFragment).commit()
            }
        }
        
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Bungee.slideUp(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean{
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                Bungee.slideUp(this)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun launchProgramGuide(callLetter: String) {
        Timber.d("launchProgramGuide")
        with(Intent(this, ProgramGuideActivity::class.java)) {
            putExtra(BaseActivity.ARGS_CALL_LETTER, callLetter)
            // Started for a result with request code 500, and the slide-left transition follows
            // the start call.
            startActivityForResult(this, 500)
            Bungee.slideLeft(this@InfoPageActivity)
        }
    }

    /**
     * All three overloads pass the request straight to BaseActivity's launchInfoPage with the same
     * arguments.
     */
    override fun openInfoFragment(contentId: String,contentType:Int,callLetter:String?) {
        launchInfoPage(contentId,contentType,callLetter)
    }

    override fun openInfoFragment(content:Program,contentType:Int) {
        launchInfoPage(content,contentType)
    }

    override fun openInfoFragment(content:Vod,contentType:Int){
        launchInfoPage(content,contentType)
    }

    /**
     * Going through onBackPressed gives the same slide-up transition as the hardware back button.
     */
    override fun closeInfoFragment() {
        onBackPressed()
    }

}
