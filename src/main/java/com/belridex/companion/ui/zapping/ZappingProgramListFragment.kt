/*
 * Shows one category's programs in a zapping list and marks the channel the set-top box is
 * currently playing. Tune, play and info taps go to the activity-scoped RemoteViewModel or to
 * fragment navigation. Category arguments arrive through newInstance's Bundle and are passed to
 * ZappingViewModel in onStart. initObservations then follows either the OTT list or the regular
 * list, plus the box's action info, and setViewStatus turns each resource state into a spinner, a
 * centred list or an error message. The HD-channel switch is stored in shared preferences and read
 * back through a listener registered between onStart and onStop.
 */
package com.belridex.companion.ui.zapping

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.data.manager.ott.OttRepository
import com.belridex.companion.data.manager.webott.WebOttRepository
import com.belridex.companion.data.model.EpgState
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.companion.ContentType
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.data.model.searchengine.CategoryOrigin
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.common.viewmodel.RemoteViewModel
import com.belridex.companion.ui.main.MainActivity
import com.belridex.companion.util.apprate.AppRate
import com.belridex.companion.util.extension.centerOn
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible
import com.lovejjfg.powerrefresh.PowerRefreshLayout

import javax.inject.Inject

import timber.log.Timber

/**
 * Implements UserInteractionListener so MainActivity can report touches; onCreateView registers
 * this fragment as the listener, and each report restarts the rating-prompt timer.
 */
class ZappingProgramListFragment : BaseFragment(), MainActivity.UserInteractionListener {

    /**
     * Must be injected before onCreateView, because it is passed straight into the adapter's
     * constructor there.
     */
    @Inject
    lateinit var ottRepository: OttRepository

    /**
     * Assigned in onActivityCreated, so it cannot be touched before that callback. It is
     * fragment-scoped, while remoteViewModel is taken from the activity's scope.
     */
    private lateinit var zappingViewModel: ZappingViewModel
    private lateinit var remoteViewModel: RemoteViewModel

    private lateinit var zappingProgramListAdapter: ZappingProgramListAdapter

    /**
     * These three are filled from saved state in onCreateView, then overwritten from arguments in
     * onStart whenever arguments exist.
     */
    private var categoryClassifier: String? = null
    private var categoryFilter: String? = null
    private var categoryOrigin: CategoryOrigin? = null

    private var appRate: AppRate? = null
    /**
     * Set only when the box reports a LIVE program that is running. It keeps its last value
     * otherwise, and onTuneClick reads it to skip retuning the same channel.
     */
    private var currentChannelStationID: String? = null
    private var programList: RecyclerView? = null

    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var errorMessageGroup: ViewGroup
    private lateinit var tvErrorMessage: AppCompatTextView

    private lateinit var swTuneHd: SwitchCompat
    private lateinit var prefListener: SharedPreferences.OnSharedPreferenceChangeListener

    /**
     * -1 means no pending position. setViewStatus consumes a stored value once and then resets it
     * to -1.
     */
    private var savedScrollPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reacts only to the same key the switch's click handler writes, so a toggle flows through
        // preferences before the switch and adapter are refreshed.
        prefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "hd_switch_state") {
                updateSwitchHdState()
            }
        }
    }

    /**
     * Used only to reveal the HD-switch header by pulling down; no data reload is tied to its
     * refresh state.
     */
    private lateinit var toggleHdSwitchLayout: PowerRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_zapping_program_list, container, false)

        tvErrorMessage = rootView.findViewById(R.id.tvErrorMessage)
        errorMessageGroup = rootView.findViewById(R.id.constraintLayoutErrorMessage)
        programList = rootView.findViewById(R.id.progamsList)
        programList?.setHasFixedSize(true)
        loadingProgressBar = rootView.findViewById(R.id.loadingProgressBar)
        toggleHdSwitchLayout = rootView.findViewById(R.id.toogleHdLayout)

        activity?.let {
            appRate = AppRate(it)
            appRate?.setMinTunesUntilPrompt(RemoteConfigs.rating_count)
            appRate?.setShowIfAppHasCrashed(false)
            appRate?.init()
        }

        // Inflated without a parent and added as the refresh layout's header, so the switch sits
        // above the list and appears when pulled down.
        val view = inflater.inflate(R.layout.layout_zapping_list_toggle_hd_channels, null, false)
        swTuneHd = view.findViewById(R.id.swTuneHd)
        toggleHdSwitchLayout.addHeader(view)
        programList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
               // Once the header is showing and the list is scrolled away from its top (offset
               // above 0), the header is collapsed again.
               if (toggleHdSwitchLayout.isRefreshing) {
                   if (recyclerView.computeVerticalScrollOffset() > 0) {
                       toggleHdSwitchLayout.stopRefresh(true)
                   }
               }
            }
        })

        // A click listener rather than a checked-change listener, so setting isChecked in
        // updateSwitchHdState does not write the preference again and cannot loop.
        swTuneHd.setOnClickListener {
            firebaseLogEvent("Zapping_Switch_TuneHDChannels")
            val state = (it as SwitchCompat).isChecked
            PreferenceHelper.set(sharedPreferences, "hd_switch_state", state)
        }

        zappingProgramListAdapter = ZappingProgramListAdapter(deviceWidth, ottRepository,
            onPlayClick = {
                firebaseLogEvent("Zapping_btnPlay")
                remoteViewModel.sendRemoteKey(RemoteKey.KEY_PLAY_PAUSE)
            },
            onInfoClick = { channelName ->
                firebaseLogEvent("Zapping_Button_Channel_$channelName")
                fragmentNavigation.launchProgramGuideFragment(channelName)
            },
            onTuneClick = {

                val callLetterSIDMap = WebOttRepository.callLetterSIDHashMap.entries.associate {
                    // Swaps keys and values of callLetterSIDHashMap. If it holds K to V, the
                    // result maps V to K; if several keys share one value, the last one wins.
                    it.value to it.key
                }

                if (it != callLetterSIDMap.get(currentChannelStationID)) {
                    // Example: with currentChannelStationID equal to V, tapping K finds a match
                    // and nothing happens, while tapping any other key tunes and counts toward the
                    // rating prompt.
                    firebaseLogEvent("Zapping_btnTune")
                    remoteViewModel.tuneChannelByCallLetter(it) { }
                    appRate?.increaseTuneCounter()
                }
            },
            onListNeedToScrollToPosition = {
                programList?.centerOn(it)
            },
            tuneHdChannels = CompanionApp.getTuneHdSwitchState())
        programList?.adapter = zappingProgramListAdapter

        // Restored before onStart runs, so any arguments present later replace the category
        // fields; the scroll position survives because onStart never touches it.
        savedInstanceState?.let {
            this.categoryClassifier = it.getString(ARGS_CATEGORY_CLASSIFIER)
            this.categoryFilter = it.getString(ARGS_CATEGORY_FILTER)
            // valueOf throws on an unknown name. The value is written from an enum's name, so a
            // matching enum is expected here.
            this.categoryOrigin = it.getString(ARGS_CATEGORY_ORIGIN)?.let { origin ->
                CategoryOrigin.valueOf(origin)
            }
            this.savedScrollPosition = it.getInt(ARGS_CATEGORY_SCROLL_POSITION)
        }

        // Assumes the host is MainActivity; any other host makes this cast throw.
        activity?.let {
            (it as MainActivity).setUserInteractionListener(this)
        }

        return rootView
    }

    /**
     * Built while the fragment is created, so the delayed prompt runs on that thread's looper.
     */
    private val delayController: Handler? = Handler()
    private val delayedDialog = Runnable {
        appRate?.show()
    }

    /**
     * Ignored while the fragment has no view, so no prompt is queued before onCreateView or after
     * onDestroyView.
     */
    override fun onUserInteraction() {
        if (view != null) scheduleRateDialog()
    }

    /**
     * Removing first means only one prompt is pending, shown 3000 ms after the latest interaction
     * rather than the first.
     */
    fun scheduleRateDialog() {
        unscheduleRateDialog()
        delayController?.postDelayed(delayedDialog, 3000)
    }

    fun unscheduleRateDialog() {
        Timber.d("unscheduleRateDialog")
        delayController?.removeCallbacks(delayedDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        zappingViewModel = viewModelProvider.get(this, ZappingViewModel::class.java)
        remoteViewModel = viewModelProvider.get(activity!!, RemoteViewModel::class.java)
    }

    /**
     * Order matters: the classifier pair is set on the view model before observing, and the switch
     * is synced before the preference listener is registered.
     */
    override fun onStart() {
        super.onStart()
        arguments?.let {
            this.categoryClassifier = it.getString(ARGS_CATEGORY_CLASSIFIER)
            this.categoryFilter = it.getString(ARGS_CATEGORY_FILTER)
            this.categoryOrigin = it.getString(ARGS_CATEGORY_ORIGIN)?.let {
                    origin -> CategoryOrigin.valueOf(origin)
            }

            Timber.d("CategoryOrigin onStart: ${this.categoryOrigin}")
        }

        zappingViewModel.setCurrentCategoryClassifier(Pair(this.categoryClassifier, this.categoryFilter))

        initObservations()

        updateSwitchHdState()
        sharedPreferences.registerOnSharedPreferenceChangeListener(prefListener)
    }

    /**
     * Observers are removed here because onStart adds new ones each time; without this, every
     * restart would stack another set of list and action-info observers.
     */
    override fun onStop() {
        super.onStop()
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(prefListener)
        zappingViewModel.categoryOttProgramList.removeObservers(this)
        zappingViewModel.categoryProgramList.removeObservers(this)
        remoteViewModel.stbActionInfoState.removeObservers(this)
    }

    /**
     * Cancels a pending prompt so it cannot fire after the view is gone.
     */
    override fun onDestroyView() {
        unscheduleRateDialog()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(ARGS_CATEGORY_CLASSIFIER, this.categoryClassifier)
        outState.putString(ARGS_CATEGORY_FILTER, this.categoryFilter)
        outState.putString(ARGS_CATEGORY_ORIGIN, this.categoryOrigin?.name)

        // Save scroll position
        programList?.layoutManager?.let {
            // A restored position not yet used by setViewStatus is kept as is, so repeated saves
            // before data arrives do not lose it. The cast assumes a LinearLayoutManager, whose
            // lookup gives -1 when no row is fully visible.
            if (savedScrollPosition == -1) {
                savedScrollPosition = (it as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            }
            outState.putInt(ARGS_CATEGORY_SCROLL_POSITION, savedScrollPosition)
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * Reads the stored state through CompanionApp and applies it both to the switch and to the
     * adapter's HD flag.
     */
    private fun updateSwitchHdState() {
        val state = CompanionApp.getTuneHdSwitchState()
        swTuneHd.isChecked = state
        zappingProgramListAdapter.setTuneHdChannels(state)
    }


    fun initObservations() {
        Timber.d("CategoryOrigin: ${this.categoryOrigin}")
        // Any origin other than OTT, including null, falls through to categoryProgramList.
        if (this.categoryOrigin == CategoryOrigin.OTT) {
            zappingViewModel.categoryOttProgramList.observe(this, Observer {
                it?.let { resource ->
                    resource.status.let { status ->
                        when (status) {
                            Status.SUCCESS -> {
                                Timber.d("categoryProgramList: $resource")
                                // A null or empty list leaves the adapter's previous rows
                                // untouched and leads to the no-content state.
                                var hasData = false
                                resource.data?.let { dataList ->
                                    hasData = dataList.isNotEmpty()
                                    if (hasData)
                                        zappingProgramListAdapter.update(dataList)
                                }
                                setViewStatus(false, hasData)
                            }
                            Status.ERROR -> {
                                Timber.d("categoryOttProgramList not found")
                                // These texts can be replaced in setViewStatus when the filter is
                                // the live one.
                                tvErrorMessage.setText(CompanionApp.getString(R.string.zapping_list_no_content_error_title))
                                requireView().findViewById<AppCompatTextView>(R.id.tvErrorMessageSubTitle)
                                    .setText(CompanionApp.getString(R.string.zapping_list_no_content_error_message))
                                setViewStatus(false, false)
                            }
                            Status.LOADING -> {
                                setViewStatus(true, false)
                            }
                            else -> {}
                        }
                    }
                }
            })
        } else {
            zappingViewModel.categoryProgramList.observe(this, Observer {
                it?.let { resource ->
                    resource.status.let { status ->
                        when (status) {
                            Status.SUCCESS -> {
                                Timber.d("categoryProgramList: $resource")
                                var hasData = false
                                resource.data?.let { dataList ->
                                    hasData = dataList.isNotEmpty()
                                    if (hasData)
                                        zappingProgramListAdapter.update(dataList)
                                }
                                setViewStatus(false, hasData)
                            }
                            Status.ERROR -> {
                                Timber.d("categoryProgramList not found")
                                tvErrorMessage.setText(CompanionApp.getString(R.string.zapping_list_no_content_error_title))
                                requireView().findViewById<AppCompatTextView>(R.id.tvErrorMessageSubTitle)
                                    .setText(CompanionApp.getString(R.string.zapping_list_no_content_error_message))
                                setViewStatus(false, false)
                            }
                            Status.LOADING -> {
                                setViewStatus(true, false)
                            }
                            else -> {}
                        }
                    }
                }
            })
        }

        // Clears the playing marker (nulls and false) unless the box reports LIVE content whose
        // first program is RUNNING at the current time.
        remoteViewModel.stbActionInfoState.observe(this, Observer {
            it?.let {
                when (it.status) {
                    Status.SUCCESS -> {
                        var stationId: String? = null
                        var channelRef: String? = null
                        var isPlaying = false
                        it.data?.let { actionInfo ->
                            if (actionInfo.contentType == ContentType.LIVE) {
                                val currentEventState = actionInfo.programs?.programList?.firstOrNull()?.getState(System.currentTimeMillis())
                                if (currentEventState == EpgState.RUNNING) {
                                    stationId = actionInfo.stationId
                                    currentChannelStationID = actionInfo.stationId
                                    channelRef = actionInfo.channelRef
                                    isPlaying = actionInfo.isPlaying
                                }
                            }
                        }
                        zappingProgramListAdapter.updateCurrentPlaybackStatus(
                            stationId, channelRef, isPlaying,
                            false
                        )
                    }
                    Status.ERROR -> {
                        Timber.d("ActionInfoState error: ${it.message}")
                        zappingProgramListAdapter.updateCurrentPlaybackStatus(null, null, false, false)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Example of the success path: a stored position of 5 centres row 5 and resets the stored
     * value to -1. The next success with nothing stored uses the adapter's current-channel
     * position, and any result below 1, such as -1, is raised to 1.
     */
    private fun setViewStatus(loading: Boolean, hasData: Boolean) {
        if (loading) {
            loadingProgressBar.visible()
            errorMessageGroup.gone()
        } else {
            loadingProgressBar.gone()
            if (hasData) {
                errorMessageGroup.gone()

                var position = savedScrollPosition
                savedScrollPosition = -1
                if (position < 0)
                    position = zappingProgramListAdapter.getCurrentChannelPosition()
                if (position < 1)
                    position = 1

                programList?.centerOn(position)
            }
            else {
                // Error
                if (this.categoryFilter != null && this.categoryFilter == "(Direto)") {
                    tvErrorMessage.setText(CompanionApp.getString(R.string.zapping_list_no_live_content_title))
                    requireView().findViewById<AppCompatTextView>(R.id.tvErrorMessageSubTitle)
                        .setText(CompanionApp.getString(R.string.zapping_list_no_live_content_msg))
                }

                errorMessageGroup.visible()
            }
        }
    }

    /**
     * The same keys serve both the arguments Bundle and the saved-state Bundle.
     */
    companion object {
        @JvmStatic
        val ARGS_CATEGORY_CLASSIFIER = "arg_cat_classifier"
        @JvmStatic
        val ARGS_CATEGORY_FILTER = "arg_cat_filter"
        @JvmStatic
        val ARGS_CATEGORY_ORIGIN = "arg_cat_origin"
        @JvmStatic
        val ARGS_CATEGORY_SCROLL_POSITION = "arg_scroll_position"

        /**
         * The filter may be null. The origin is stored by name and parsed back with valueOf in
         * onStart and onCreateView.
         */
        @JvmStatic
        fun newInstance(categoryClassifier: String, categoryFilter: String?, origin: CategoryOrigin): ZappingProgramListFragment {
            val bundle = Bundle()
            bundle.putString(ARGS_CATEGORY_CLASSIFIER, categoryClassifier)
            bundle.putString(ARGS_CATEGORY_FILTER, categoryFilter)
            bundle.putString(ARGS_CATEGORY_ORIGIN, origin.name)

            val fragment = ZappingProgramListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
