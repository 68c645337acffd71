/*
 * Hosts two tabbed bookmark lists, TV programs and VOD, in a ViewPager whose tabs are linked to a
 * TabLayout, and opens InfoPageActivity for a chosen item. onCreate sets up the toolbar first,
 * then the pager adapter, then the tabs; the adapter creates one BookmarksFragment per page with a
 * content type. The three openInfoFragment overrides pass either a whole Program or Vod object, or
 * an id with a content type and optional call letter, as intent extras, then play a slide-down
 * transition. Back and Up both play a slide-right transition instead.
 */
package com.belridex.companion.ui.bookmarks

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belridex.companion.R
import com.belridex.companion.data.model.ott.Program
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.infopage.InfoPageActivity
import com.google.android.material.tabs.TabLayout
import spencerstudios.com.bungeelib.Bungee
import timber.log.Timber

class BookmarksActivity : BaseActivity() {

    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter
    private var tabLayout: TabLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmarks)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_close_dark)

        // The pager gets its adapter before the tabs are linked, so setupWithViewPager can build
        // one tab per page from getPageTitle.
        sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        val pager: ViewPager = findViewById(R.id.container)
        pager.adapter = sectionsPagerAdapter
        tabLayout = findViewById(pt.belmeria.iad.meoremote.R.id.tabsRemote)
        tabLayout?.setupWithViewPager(findViewById(R.id.container))

        // Records this screen as "Bookmarks" through the analytics object inherited from
        // BaseActivity.
        mFirebaseAnalytics.setCurrentScreen(this, "Bookmarks", "Bookmarks")

    }

    /**
     * Position 0 is the program list and any other position is the VOD list; because getCount is
     * fixed at 2, only positions 0 and 1 ever occur.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager)
        : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return if(position == 0) BookmarksFragment.newInstance(BaseFragment.CONTENT_TYPE_PROGRAM)
            else BookmarksFragment.newInstance(BaseFragment.CONTENT_TYPE_VOD)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) resources.getString(R.string.title_bookmarks_tv_programs)
            else resources.getString(R.string.title_bookmarks_vod)
        }

        override fun getCount(): Int {
            return 2
        }
    }

    /**
     * Passes the whole Program as the content extra, so InfoPageActivity receives the object
     * itself rather than an id it must look up.
     */
    override fun openInfoFragment(content: Program, contentType: Int) {
        Timber.d("launchProgramGuide")

        val intent = Intent(this, InfoPageActivity::class.java)
        intent.putExtra(BaseFragment.ARGS_CONTENT, content)
        intent.putExtra(BaseFragment.ARGS_CONTENT_TYPE, contentType)
        startActivity(intent)
        Bungee.slideDown(this)
    }

    /**
     * Id-based variant: the call letter extra is added only when it is non-null, so in that case
     * InfoPageActivity finds the key absent rather than holding a null.
     */
    override fun openInfoFragment(contentId: String, contentType: Int, itemCallLetter: String?) {
        Timber.d("launchProgramGuide")

        val intent = Intent(this, InfoPageActivity::class.java)
        intent.putExtra(BaseFragment.ARGS_CONTENT_ID, contentId)
        intent.putExtra(BaseFragment.ARGS_CONTENT_TYPE, contentType)
        if (itemCallLetter != null) {
            intent.putExtra(BaseFragment.ARGS_CONTENT_CALLLETTER, itemCallLetter)
        }
        startActivity(intent)
        Bungee.slideDown(this)
    }

    override fun openInfoFragment(content: Vod, contentType: Int) {
        Timber.d("launchProgramGuide")

        val intent = Intent(this, InfoPageActivity::class.java)
        intent.putExtra(BaseFragment.ARGS_CONTENT, content)
        intent.putExtra(BaseFragment.ARGS_CONTENT_TYPE, contentType)
        startActivity(intent)
        Bungee.slideDown(this)
    }

    /**
     * The slide-right transition runs after the superclass has handled back, matching the Up
     * button's exit animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Bungee.slideRight(this)
    }

    /**
     * Up finishes the activity directly and plays the same slide-right transition as back, then
     * still falls through to the superclass and returns its result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            finish()
            Bungee.slideRight(this)
        }
        return super.onOptionsItemSelected(item)
    }
}
