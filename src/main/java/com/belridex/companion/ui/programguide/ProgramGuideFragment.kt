/*
 * Shows a paged list of programs for one channel, identified by a call letter, with a dialog that
 * picks the time range. The call letter comes from the arguments or from saved state, and the
 * filter list is built before observation starts. initObservations sends the call letter and the
 * chosen filter to the view model. Each programGuideItems event then updates the adapter, the
 * spinner, the empty message and the filter menu item. Scrolling lets the InfiniteScrollListener
 * request more pages, and after a successful load, resetOnResume makes the next onResume rebuild
 * the list and ask for the data again.
 */
package com.belridex.companion.ui.programguide

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.manager.EventObserver
import com.belridex.companion.data.model.ProgramGuideFilterItem
import com.belridex.companion.data.model.Status
import com.belridex.companion.ui.base.BaseActivity
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.GlideApp
import com.belridex.companion.util.ImageHelper
import com.belridex.companion.util.InfiniteScrollListener
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import java.util.Calendar

import spencerstudios.com.bungeelib.Bungee

import timber.log.Timber

class ProgramGuideFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(callLetter: String?) = ProgramGuideFragment().apply {
            arguments = Bundle().apply {
                putString(BaseActivity.ARGS_CALL_LETTER, callLetter)
            }
        }
    }

    /**
     * setupRecyclerView replaces this with a new instance each time it runs, so it is not stable
     * across resumes.
     */
    lateinit var programGuideAdapter: ProgramGuideAdapter

    private lateinit var viewModel: ProgramGuideViewModel

    private lateinit var programsListRv: RecyclerView
    private lateinit var loadingProgressBar: ContentLoadingProgressBar

    private var callLetter: String? = null

    /**
     * Positions in filterItems, filterItemListArray and the dialog all match, and
     * filterSelectedPosition indexes all three; position 0 is the last-seven-days filter.
     */
    private val filterItems = mutableListOf<ProgramGuideFilterItem>()
    private var filterItemListArray = arrayOf<String>()
    private var filterSelectedPosition = 0

    private lateinit var infiniteScrollListener: InfiniteScrollListener

    /**
     * Show the filter menu item.
     */
    private var showFilter = true

    /**
     * A boolean flag that regulates if the data should be refreshed on resume.
     */
    var resetOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu would not run, so
        // neither the filter item nor the toolbar logo would appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_program_guide, container, false)

        programsListRv = view.findViewById(R.id.programsList)
        programsListRv.setHasFixedSize(true)
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar)

        setupRecyclerView()

        // onActivityCreated runs later and replaces this value whenever arguments are present.
        savedInstanceState?.let {
            callLetter = it.getString(BaseActivity.ARGS_CALL_LETTER)
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = viewModelProvider.get(this, ProgramGuideViewModel::class.java)

        // get the arguments passed to this fragment
        arguments?.let {
            callLetter = it.getString(BaseActivity.ARGS_CALL_LETTER)
        }

        // This must run before initObservations, because initObservations indexes filterItems with
        // filterSelectedPosition.
        buildFilterItemList()
        initObservations()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved here so that onCreateView can restore the call letter after the fragment is
        // recreated.
        outState.putString(BaseActivity.ARGS_CALL_LETTER,
                callLetter)
    }

    override fun onResume() {
        super.onResume()
        // The flag turns true only after a SUCCESS event, so the first resume does nothing, since
        // initObservations has already made the first request. Later resumes drop the old rows,
        // build a new adapter and scroll listener, and request the current filter again through
        // setFilterParametersBypass.
        if (resetOnResume) {
            programGuideAdapter.clear()
            setupRecyclerView()
            viewModel.setFilterParametersBypass(Pair(callLetter, filterItems[filterSelectedPosition]))
            resetOnResume = false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // showFilter is turned off when a load returns an empty list; invalidateOptionsMenu in the
        // observer makes this method run again.
        menu?.findItem(R.id.item_program_guide_menu_filter)?.isVisible = showFilter
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater?.inflate(R.menu.program_guide, menu)
        // The logo is loaded again each time the options menu is created.
        setupToolbar()
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = requireActivity().findViewById(pt.belmeria.iad.meoremote.R.id.toolbar)
        val imageSize = resources
                .getDimensionPixelSize(R.dimen.program_guide_toolbar_channel_logo_size)
        // Glide loads the logo as an imageSize by imageSize bitmap, and the result is scaled once
        // more to exactly that size before it becomes the toolbar logo.
        GlideApp.with(this).asBitmap()
                .load(ImageHelper.getChannelLogo(callLetter, ImageHelper.ImageProfile.CORNER, true))
                .into(
                        object : SimpleTarget<Bitmap>(imageSize, imageSize) {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // show the channel logo in the toolbar, scaled to the logo size
                                toolbar.logo = BitmapDrawable(
                                        resources,
                                        Bitmap.createScaledBitmap(resource, imageSize, imageSize, true)
                                )
                            }
                        }
                )
    }

    private fun setupRecyclerView() {
        // A click with a program opens its info directly; without one it opens info by call letter
        // (an empty string when that is null), passing the duration and the remindMe value along.
        programGuideAdapter = ProgramGuideAdapter(deviceWidth) { program, callLetter, duration, remindMe ->
            firebaseLogEvent("Info")
            if (program != null) {
                fragmentNavigation.openInfoFragment(program, duration)
            } else {
                fragmentNavigation.openInfoFragment(callLetter ?: "", duration, remindMe)
            }
        }
        programsListRv.setHasFixedSize(true)
        programsListRv.itemAnimator = null
        // Clearing first leaves only one InfiniteScrollListener attached, even when
        // setupRecyclerView runs again on resume.
        programsListRv.clearOnScrollListeners()

        val llm = LinearLayoutManager(programsListRv.context)
        programsListRv.layoutManager = llm

        infiniteScrollListener = InfiniteScrollListener({
            // The view model is reached only when the scroll callback fires, after
            // onActivityCreated has assigned it, and a page is asked for only while more remain.
            if (viewModel.hasMorePages()) {
                viewModel.loadMore()
            }
        }, llm)

        programsListRv.addOnScrollListener(infiniteScrollListener)
        programsListRv.adapter = programGuideAdapter
    }

    private fun initObservations() {
        viewModel.setFilterParameters(Pair(callLetter, filterItems[filterSelectedPosition]))

        // The guard keeps a second observer from being added if this runs again; the fragment
        // itself is the lifecycle owner.
        if (!viewModel.programGuideItems.hasObservers()) {
            viewModel.programGuideItems.observe(this, EventObserver { resource ->
                when (resource.status) {
                    Status.LOADING -> {
                        Timber.d("loading")

                        // The adapter decides, for the current filter, whether the list is swapped
                        // for the spinner during loading.
                        if (programGuideAdapter.shouldShowLoading(filterItems[filterSelectedPosition])) {
                            programsListRv.gone()
                            loadingProgressBar.visible()
                        }
                    }
                    Status.SUCCESS -> {
                        Timber.d("success")
                        resetOnResume = true
                        resource.data?.let {
                            programGuideAdapter.addData(it, filterItems[filterSelectedPosition])

                            // An empty list hides the list and the filter menu item and shows the
                            // no-records message; a non-empty list does the reverse.
                            if (it.size > 0) {
                                showFilter = true
                                activity?.invalidateOptionsMenu()
                                programsListRv.visible()
                                requireView().findViewById<AppCompatTextView>(R.id.noRecordsMessage).gone()
                            } else {
                                showFilter = false
                                activity?.invalidateOptionsMenu()
                                programsListRv.gone()
                                requireView().findViewById<AppCompatTextView>(R.id.noRecordsMessage).visible()
                            }
                        } ?: run {
                            // A success that carries no data clears the adapter rows for the
                            // current filter.
                            programGuideAdapter.clearData(filterItems[filterSelectedPosition])
                        }
                        loadingProgressBar.gone()
                    }
                    // Errors and completion both just hide the spinner and show whatever rows the
                    // list already has.
                    Status.ERROR -> {
                        Timber.d("error: ${resource.message}")
                        loadingProgressBar.gone()
                        programsListRv.visible()
                    }
                    Status.COMPLETE -> {
                        Timber.d("complete")
                        loadingProgressBar.gone()
                        programsListRv.visible()
                    }
                }
            })
        }
    }

    private fun buildFilterItemList() {
        filterItems.clear()
        // now, add the last 7 days
        filterItems.add(ProgramGuideFilterItem(ProgramGuideFilterItem.ItemType.LAST_SEVEN_DAYS))
        filterItems.add(ProgramGuideFilterItem(ProgramGuideFilterItem.ItemType.TODAY))
        filterItems.add(ProgramGuideFilterItem(ProgramGuideFilterItem.ItemType.YESTERDAY))
        // The calendar starts at now and is moved back one day to yesterday; each loop pass moves
        // it back one more day before adding it. So the nine filters are last seven days, today,
        // yesterday, then two through seven days ago.
        var calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -1)
        // add one filter for each of the six days before yesterday
        for (i in 0..5) {
            calendar.add(Calendar.DATE, -1)
            filterItems.add(ProgramGuideFilterItem(calendar))
            // clone the calendar
            calendar = calendar.clone() as Calendar
        }
        // The dialog labels come from each filter's toString, in the same order as filterItems.
        filterItemListArray = filterItems
                .map { obj: ProgramGuideFilterItem -> obj.toString() }
                .toTypedArray()
    }

    private fun showFilterDialog() {
        // There are nine names, one for each filter position; they are used only to build the
        // logged event name.
        val filterNameList = arrayOf("Last7Days", "Today", "Yesterday", "3rdDay", "4thDay", "5thDay", "6thDay", "7thDay", "8thDay")

        AlertDialog.Builder(requireActivity(), R.style.MaterialThemeDialog)
                .setTitle(getString(R.string.title_filter_dialog))
                .setSingleChoiceItems(filterItemListArray, filterSelectedPosition) { dialog: DialogInterface, _: Int ->
                    val alterDialog = dialog as AlertDialog
                    // Picking the entry that is already selected leaves the dialog open and
                    // changes nothing.
                    val selectedPosition = alterDialog.listView.checkedItemPosition
                    Timber.d("filter selectedPosition: $selectedPosition")
                    if (selectedPosition != filterSelectedPosition) {
                        firebaseLogEvent("Channel_Filter_${filterNameList[selectedPosition]}")
                        filterSelectedPosition = selectedPosition
                        // The scroll listener is reset so that paging starts over for the new
                        // filter before the view model gets the new parameters.
                        infiniteScrollListener.reset()
                        viewModel.setFilterParameters(Pair(callLetter, filterItems[filterSelectedPosition]))
                        dialog.dismiss()
                    }
                }
                .create()
                .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home finishes the activity, runs the slide-right transition and then falls through
            // to return the superclass result; the filter item returns true itself.
            android.R.id.home -> {
                requireActivity().finish()
                Bungee.slideRight(requireActivity())
            }
            R.id.item_program_guide_menu_filter -> {
                firebaseLogEvent("Channel_FilterMenu")
                showFilterDialog()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
