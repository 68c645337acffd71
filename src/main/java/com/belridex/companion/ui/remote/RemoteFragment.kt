/*
 * Shows the remote control as swipeable pages in a ViewPager whose tabs live in the host
 * activity's TabLayout, and forwards key presses and info requests from the pages to
 * RemoteViewModel. The page list is built in onViewCreated, with a voice page first when
 * CompanionApp.gdprSettingState is on, and the adapter shares that same list. A preference
 * listener registered in onActivityCreated inserts or removes the voice page at index 0 when the
 * "gdpr" key changes. It uses CompanionApp.tabCount to tell which layout is showing. Tab icons and
 * the start page picked on resume are chosen by index from the page count.
 */
package com.belridex.companion.ui.remote

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.ui.pairing.PairingActivity
import com.belridex.companion.ui.settings.SettingsActivity
import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.util.RemoteViewPager
import com.google.android.material.tabs.TabLayout
import timber.log.Timber

class RemoteFragment : BaseFragment(), RemoteInteractionListener {
    private lateinit var viewModel: RemoteViewModel
    private lateinit var pagerRemoteContainer: RemoteViewPager
    private lateinit var tabSectionsPagerAdapter: TabSectionsPagerAdapter
    /**
     * Null when the host activity has no view with id tabsRemote; it is looked up in the activity,
     * not in this fragment's layout, so every use goes through a null check.
     */
    private var tabLayout: TabLayout? = null

    /**
     * After setData this is the same list object the adapter holds, so voice pages added or
     * removed through the adapter show up here too.
     */
    private var tabList: ArrayList<BaseFragment> = ArrayList()

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; a listener
     * referenced nowhere else could be collected and stop firing.
     */
    private lateinit var prefsListener: SharedPreferences.OnSharedPreferenceChangeListener
    companion object {
        /**
         * Page counts with and without the voice page; comparing a count to these is how the code
         * tells whether index 0 is the voice page.
         */
        private const val NTABS_VOICE: Int = 4
        private const val NTABS_NOVOICE:Int = 3

        @JvmStatic
        fun newInstance(): RemoteFragment {
            return RemoteFragment()
        }
    }

    /**
     * Implemented optionally by the host activity, which is told at the end of onViewCreated, once
     * the pages and icons are in place.
     */
    interface OnRemoteFinishedLoad{
        fun onRemoteFinishedLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        this.setHasOptionsMenu(true)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_remote, container, false)

        pagerRemoteContainer = view.findViewById(R.id.remotePagerContainer)
        // Four pages are kept on each side of the current one, so with at most four pages none is
        // torn down while swiping.
        pagerRemoteContainer.offscreenPageLimit = 4

        // The adapter starts with no pages here; onViewCreated fills it.
        tabSectionsPagerAdapter = TabSectionsPagerAdapter(childFragmentManager)
        tabSectionsPagerAdapter.notifyDataSetChanged()
        pagerRemoteContainer.adapter = tabSectionsPagerAdapter

        tabLayout = activity?.findViewById(R.id.tabsRemote)
        tabLayout?.setupWithViewPager(pagerRemoteContainer)

        return view
    }

    /**
     * Serves the fragments in fragList by position; it is inner so that new voice pages can take
     * the enclosing fragment as their listener.
     */
    inner class TabSectionsPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
        private var fragList: ArrayList<BaseFragment> = ArrayList()

        override fun getItem(position: Int): Fragment {
            // Either branch returns fragList[position] for a valid position, and any larger
            // position maps to the last page: with four pages, position 5 would return
            // fragList[3].
            return when (this.count) {
                NTABS_VOICE -> {
                    when(position){
                        0 -> this.fragList[0]
                        1 -> this.fragList[1]
                        2 -> this.fragList[2]
                        else -> this.fragList[3]
                    }
                }
                else -> {
                    when(position){
                        0 -> this.fragList[0]
                        1 -> this.fragList[1]
                        else -> this.fragList[2]
                    }
                }
            }
        }
        override fun getCount(): Int = this.fragList.size
        override fun getItemPosition(`object`: Any): Int {
            // Return POSITION_NONE to force fragment recreation on every data set change
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Takes the list itself, not a copy, so later inserts and removals in this adapter change
         * the caller's list.
         */
        fun setData(list: ArrayList<BaseFragment> ){
            this.fragList = list
            notifyDataSetChanged()
        }
        /**
         * Inserts a new voice page wired to the enclosing fragment and raises
         * CompanionApp.tabCount by one, so the gdpr listener then sees the voice layout.
         */
        fun addVoiceTab(position: Int){
            val fragment = RemoteVoiceFragment.newInstance()
            fragment.setRemoteInteractionListener(this@RemoteFragment)
            this.fragList.add(position, fragment)
            CompanionApp.tabCount = CompanionApp.tabCount + 1
            notifyDataSetChanged()
        }

        fun removeVoiceTab(position: Int) {
            // An empty list or an index past the end is ignored and tabCount stays unchanged, so
            // the count only drops when a page is really removed.
            if (this.fragList.isEmpty()) return
            if (position >= this.fragList.size) return
            this.fragList.removeAt(position)
            CompanionApp.tabCount = CompanionApp.tabCount - 1
            notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Page order is voice (only with the GDPR setting on), arrows, zapping, standby.
        // checkPagerNavigation and setPagerIcons rely on this order by index. A view made again
        // on the same fragment starts from no pages, not from the last view's.
        tabList.clear()
        if (CompanionApp.gdprSettingState) {
            val remoteVoiceFragment = RemoteVoiceFragment.newInstance()
            remoteVoiceFragment.setRemoteInteractionListener(this)
            tabList.add(remoteVoiceFragment)
        }

        val remoteArrowsFragment = RemoteArrowsFragment.newInstance()
        remoteArrowsFragment.setRemoteInteractionListener(this)
        tabList.add(remoteArrowsFragment)

        val remoteZappingFragment = RemoteZappingFragment.newInstance()
        remoteZappingFragment.setRemoteInteractionListener(this)
        tabList.add(remoteZappingFragment)

        val remoteStandBy = RemoteStandByFragment.newInstance()
        remoteStandBy.setRemoteInteractionListener(this)
        tabList.add(remoteStandBy)

        // Four with the voice page, three without; the gdpr listener compares this against
        // NTABS_VOICE so it does not add or remove the voice page twice.
        CompanionApp.tabCount = this.tabList.size

        // Hands tabList itself to the adapter, which drops whatever list it held and redraws.
        tabSectionsPagerAdapter.setData(tabList)
        view.findViewById<RemoteViewPager>(R.id.remotePagerContainer).adapter = tabSectionsPagerAdapter

        tabLayout = activity?.findViewById(R.id.tabsRemote)
        // Rebinding makes the tabs follow the filled adapter; tabs built this way carry no icons,
        // so setPagerIcons runs afterwards.
        tabLayout?.setupWithViewPager(view.findViewById(R.id.remotePagerContainer))

        setPagerIcons()
        (activity as? OnRemoteFinishedLoad)?.onRemoteFinishedLoading()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The context!! and activity!! calls here require the fragment to be attached when this
        // runs.
        val prefs = PreferenceHelper.defaultPrefs(context!!)

        this.prefsListener =
            SharedPreferences.OnSharedPreferenceChangeListener { _, s ->
                Timber.d(s)
                // Only the gdpr key matters. The choice reads CompanionApp.gdprSettingState, not
                // the changed preference, and the tabCount checks make repeats harmless: with four
                // pages and the setting on, nothing is added.
                if (s == "gdpr") {

                    if (CompanionApp.gdprSettingState) {
                        if (CompanionApp.tabCount != NTABS_VOICE) {
                            tabVoiceAdd()
                        }
                    }
                    else if (CompanionApp.tabCount == NTABS_VOICE) {
                        tabVoiceRemove()
                    }
                }
            }
        prefs.registerOnSharedPreferenceChangeListener(this.prefsListener)

        // viewModel is lateinit, so a page click forwarded before this line runs would fail; it is
        // requested with the host activity.
        viewModel = viewModelProvider.get(activity!!, RemoteViewModel::class.java)
    }

    override fun onRemoteButtonClicked(key: RemoteKey) {
        Timber.d("RemoteKey: $key")
        viewModel.sendRemoteKey(key)
    }

    override fun openInfo(clickType: RemoteViewModel.ClickType, infoType: RemoteViewModel.InfoType) {
        Timber.d("openInfo")
        viewModel.openInfo(clickType, infoType)
    }

    override fun getTitle(): String {
        return CompanionApp.getString(R.string.title_navigation_remote)
    }

    override fun getTabsType() : TabsType {
        return TabsType.REMOTE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater!!.inflate(R.menu.remote, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each menu item logs its own event name and opens an activity; ids that match none fall
        // through to the superclass.
        if (item?.itemId == R.id.item_remote_menu_stb) {
            firebaseLogEvent("Remote_Button_Box")
            launchPairing()
            return true
        }

        if (item?.itemId == R.id.item_remote_menu_keyboard) {
            firebaseLogEvent("Remote_Button_ABC")
            launchRemoteKeyboard()
            return true
        }

        if (item?.itemId == R.id.item_remote_menu_settings) {
            firebaseLogEvent("Remote_Button_Settings")
            launchSettings()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun launchPairing() {
        Timber.d("launchPairing")
        val pairingIntent = Intent(activity, PairingActivity::class.java)
        pairingIntent.putExtra("extra_pairing_mode", 1)
        startActivity(pairingIntent)
    }

    private fun launchRemoteKeyboard() {
        Timber.d("launchRemoteKeyboard")
        val kbIntent = Intent(activity, RemoteKeyboardActivity::class.java)
        startActivity(kbIntent)
    }

    private fun launchSettings() {
        Timber.d("launchSettings")
        val settingsIntent  = Intent(activity, SettingsActivity::class.java)
        startActivity(settingsIntent)
    }

    override fun setViewPagerSwipe(value: Boolean) {
        // Looked up from the current view, so a call made while no view exists does nothing.
        val pagerRemote = view?.findViewById<RemoteViewPager>(R.id.remotePagerContainer)
        pagerRemote?.setPagingEnabled(value)
    }

    override fun tabVoiceAdd() {
        val tabs = tabLayout
        if (tabs != null) {
            // Adds a blank tab at index 0 without selecting it, then inserts the matching voice
            // page at the same index so that tabs and pages stay aligned.
            tabs.addTab(tabs.newTab(), 0, false)
            tabSectionsPagerAdapter.addVoiceTab(0)
        }
        // Every index has shifted by one, so the icons are set again for the four-page layout.
        setPagerIcons()
    }

    override fun tabVoiceRemove() {
        val tabs = tabLayout
        // Removes index 0, relying on the voice page being first; with no TabLayout nothing is
        // removed, and adapter and tabs stay as they were.
        if (tabs != null && tabs.tabCount >= 1 && tabs.tabCount > 0) {
            tabs.removeTabAt(0)
            tabSectionsPagerAdapter.removeVoiceTab(0)
        }
        setPagerIcons()
    }

    override fun onResume() {
        super.onResume()
        // On resume the icons are reapplied, then the pager jumps to the page named by the
        // openRemoteOption preference.
        setPagerIcons()
        checkPagerNavigation()
    }

    private fun navigateToRemote(selectedTab: Int) {
        // Negative indices are ignored; an index with no tab gets null from getTabAt, and nothing
        // is selected.
        if (selectedTab >= 0) {
            val tab: TabLayout.Tab? = tabLayout?.getTabAt(selectedTab)
            tab?.select()
        }
    }

    private fun checkPagerNavigation() {
        // The same option maps to different indices per layout: with four pages, voice, dpad and
        // numbers go to 0, 1 and 2; with three pages, dpad and numbers go to 0 and 1. Voice with
        // three pages, a missing preference or any other value leaves the current page.
        if (tabSectionsPagerAdapter.count == NTABS_VOICE) {
            if (sharedPreferences.getString("openRemoteOption", "") == getString(R.string.radio_button_voice)) {
                navigateToRemote(0)
            } else if (sharedPreferences.getString("openRemoteOption", "") == getString(R.string.radio_button_dpad)) {
                navigateToRemote(1)
            } else if (sharedPreferences.getString("openRemoteOption", "") == getString(R.string.radio_button_numbers)) {
                navigateToRemote(2)
            }
        }
        else if (tabSectionsPagerAdapter.count == NTABS_NOVOICE) {
            if (sharedPreferences.getString("openRemoteOption", "") == getString(R.string.radio_button_dpad)) {
                navigateToRemote(0)
            } else if (sharedPreferences.getString("openRemoteOption", "") == getString(R.string.radio_button_numbers)) {
                navigateToRemote(1)
            }
        }
    }

    private fun setPagerIcons() {
        // Icons follow the fixed page order; a page count other than three or four leaves the
        // icons as they are.
        if (tabLayout == null) return
        if (tabSectionsPagerAdapter.count == NTABS_VOICE) {
          tabLayout?.getTabAt(0)?.setIcon(R.drawable.sl_tab_icon_remote_voice)
          tabLayout?.getTabAt(1)?.setIcon(R.drawable.sl_tab_icon_remote_arrows)
          tabLayout?.getTabAt(2)?.setIcon(R.drawable.sl_tab_icon_remote_controls)
          tabLayout?.getTabAt(3)?.setIcon(R.drawable.sl_tab_icon_remote_standby)
        }
        else if (tabSectionsPagerAdapter.count == NTABS_NOVOICE) {
          tabLayout?.getTabAt(0)?.setIcon(R.drawable.sl_tab_icon_remote_arrows)
          tabLayout?.getTabAt(1)?.setIcon(R.drawable.sl_tab_icon_remote_controls)
          tabLayout?.getTabAt(2)?.setIcon(R.drawable.sl_tab_icon_remote_standby)
        }
    }

}
