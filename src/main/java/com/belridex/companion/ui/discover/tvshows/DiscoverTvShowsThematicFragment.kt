/*
 * Shows a paged two-column grid of TV shows for one thematic classifier, with a sort order and a
 * genre filter on top. newInstance puts the title, classifier and genre list in the arguments.
 * onCreateView builds the grid and the infinite scroll. onActivityCreated fetches the view model,
 * rereads the arguments and calls initObservations, which resets state on its first call and
 * subscribes to the program-list and total-count events. Loaded pages are appended to the adapter,
 * and a sort or genre change that the view model accepts clears the adapter and the scroll
 * listener so results load again from the first page.
 */
package com.belridex.companion.ui.discover.tvshows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.manager.EventObserver
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.searchengine.LevelCategory
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.GridSpacingItemDecoration
import com.belridex.companion.util.InfiniteScrollListener
import com.belridex.companion.util.OrderBy
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible
import com.google.android.material.appbar.AppBarLayout
import net.cachapa.expandablelayout.ExpandableLayout
import timber.log.Timber

/**
 * The adapter, filter selections and flags live on the fragment instance, while onCreateView
 * rebuilds the views, so state kept in fields outlives a view recreation.
 */
class DiscoverTvShowsThematicFragment : BaseFragment() {

    private lateinit var viewModel: DiscoverTvShowsThematicViewModel
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var tvShowsThematicAdapter: DiscoverTvShowsThematicAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var thematicContentListRv: RecyclerView
    private lateinit var infiniteScrollListener: InfiniteScrollListener

    private lateinit var btnOrder: AppCompatButton
    private lateinit var btnFilterGenres: AppCompatButton


    /**
     * Holds one checked flag per genre label, index-aligned with filterGenreListArray and
     * thematicGenreList; it stays uninitialized until buildFilterGenreList runs with a non-null
     * genre list.
     */
    private lateinit var filterGenreSelectedListArray: BooleanArray
    private var filterGenreListArray: Array<String> = emptyArray()
    /**
     * Genre categories taken from the arguments; when this is null no genre labels are built and
     * the genre dialog never opens.
     */
    private var thematicGenreList: ArrayList<LevelCategory>? = null
    private var durationFilterValueString: String? = null
    private lateinit var filterLayout: ExpandableLayout
    private var filterHideOffsetChangeListener: AppBarLayout.OnOffsetChangedListener? = null

    private var thematicClassifier: String? = null
    /**
     * Set when an item opens its info page; the next list event then only restores the view
     * instead of adding items, and the filter buttons clear it first.
     */
    private var openedInfoPage = false

    /**
     * Index of the chosen sort option; it starts at 0, the option shown on the order button at
     * first.
     */
    private var orderBySelectedPosition = 0

    /**
     * True until the first initObservations call, so the view-model reset and the genre list build
     * run once per fragment instance and not again when only the view is recreated.
     */
    private var resetViewModel = true

    companion object {
        /**
         * Puts the title, the classifier and the genre list, which may be null, into the
         * arguments; the classifier later decides which loaded results this fragment accepts.
         */
        @JvmStatic
        fun newInstance(thematicTitle: String, thematicClassifier : String, genreList: ArrayList<LevelCategory>?): DiscoverTvShowsThematicFragment {
            val args = Bundle()
            // The title is kept in the arguments so each instance keeps its own title across
            // recreation; the companion property still holds the last title set.
            THEMATIC_TITLE = thematicTitle
            args.putString(ARGS_THEMATIC_TITLE, thematicTitle)
            args.putString(ARGS_THEMATIC_CLASSIFIER, thematicClassifier)
            Timber.d("GENRELIST: $genreList")
            args.putParcelableArrayList(ARGS_THEMATIC_GENRES, genreList)
            val fragment = DiscoverTvShowsThematicFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        var THEMATIC_TITLE: String? = null
        @JvmStatic
        val ARGS_THEMATIC_CLASSIFIER = "arg_thematic_classifier"
        @JvmStatic
        val ARGS_THEMATIC_GENRES = "arg_thematic_genres"
        private const val ARGS_THEMATIC_TITLE = "arg_thematic_title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
        // The adapter is built here and not in onCreateView, so loaded items survive a view
        // rebuild; the click callback raises openedInfoPage before navigating so the list event
        // after the return is not treated as new data.
        tvShowsThematicAdapter = DiscoverTvShowsThematicAdapter(deviceWidth) { tvShowItem, spanIndex, orientation ->
            openedInfoPage = true
            fragmentNavigation.openInfoFragment(tvShowItem, spanIndex, orientation)
        }
        filterHideOffsetChangeListener = AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset -> // collapse the filter layout when it is expanded and the offset is positive
            if (verticalOffset > 0 && filterLayout.isExpanded) {
                filterLayout.collapse(false)
            }
        }
    }

    override fun getTitle(): String {
        // Looks up the title in this instance's arguments first, then in the shared companion
        // value, and falls back to an empty string.
        return arguments?.getString(ARGS_THEMATIC_TITLE) ?: THEMATIC_TITLE ?: ""
    }

    override fun getTabsType(): TabsType {
        return TabsType.NONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: View = inflater.inflate(R.layout.fragment_discover_thematic_tv_shows, container, false)
        thematicContentListRv = root.findViewById(R.id.rvThematicContentList)
        loadingProgressBar = root.findViewById(R.id.pbLoading)
        filterLayout = root.findViewById(R.id.expLayoutFilter)
        swipeRefreshLayout = root.findViewById(R.id.swipeRefresh)
        // Pull-to-refresh is switched off; setViewStatus uses this layout only as the loading
        // spinner once items are already counted.
        swipeRefreshLayout.run { isEnabled = false }

        btnOrder = root.findViewById(R.id.btnFilterOrderBy)
        btnOrder.setOnClickListener {
            // Clearing the flag here keeps a stale info-page flag from swallowing the list event
            // that a new sort order causes.
            openedInfoPage = false
            showOrderByDialog()
        }
        btnFilterGenres = root.findViewById(R.id.btnFilterGenres)
        btnFilterGenres.setOnClickListener{
            firebaseLogEvent("ProgramListFilter_FiltroGeneros")
            openedInfoPage = false
            showFilterGenresDialog()
        }

        btnOrder.text = String.format(
                CompanionApp.getString(R.string.discover_thematic_filter_orderby_button),
                CompanionApp.appContext.resources.getStringArray(R.array.discover_thematic_filter_orderby_options)[0]
        )


        durationFilterValueString = CompanionApp.getString(R.string.discover_thematic_filter_duration_filter_value)


        val layoutManager = GridLayoutManager(context, 2)
        val marginSize = resources.getDimensionPixelSize(R.dimen.grid_layout_margin)
        thematicContentListRv.setHasFixedSize(true)
        thematicContentListRv.itemAnimator = null
        // Removes any earlier scroll listeners so that only the infinite-scroll listener added
        // below is attached.
        thematicContentListRv.clearOnScrollListeners()
        thematicContentListRv.layoutManager = layoutManager
        // The callback asks the view model for another page only while hasMorePages reports more,
        // so scrolling past the last page starts no further loads.
        infiniteScrollListener = InfiniteScrollListener({
            Timber.d("InfintScroll: hasmore: ${viewModel.hasMorePages()}")
            if(viewModel.hasMorePages()) {
                viewModel.loadMore()
            }
        }, layoutManager, visibleThreshold = 25)
        thematicContentListRv.addOnScrollListener(infiniteScrollListener)
        thematicContentListRv.adapter = tvShowsThematicAdapter
        thematicContentListRv.addItemDecoration(GridSpacingItemDecoration(0, marginSize, true))
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The span is the grid's span count divided by the adapter's value for the item type:
            // with 2 spans, a value of 1 gives a full-width item of 2 and a value of 2 gives a
            // half-width item of 1; -1 falls through to one column.
            override fun getSpanSize(position: Int): Int {
                val spanCount = tvShowsThematicAdapter.getSpanSize(viewType = tvShowsThematicAdapter.getItemViewType(position))
                if (spanCount != -1) return layoutManager.spanCount / spanCount
                return when(tvShowsThematicAdapter.getItemViewType(position)) {
                    else -> 1
                }
            }
        }

        // Values restored here are overwritten in onActivityCreated whenever arguments exist, so
        // the arguments take precedence.
        if (savedInstanceState != null) {
            thematicClassifier = savedInstanceState.getString(ARGS_THEMATIC_CLASSIFIER)
            thematicGenreList = savedInstanceState.getParcelableArrayList(ARGS_THEMATIC_GENRES)
        }


        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // viewModel is lateinit; initObservations, both dialogs and onPrepareOptionsMenu read it,
        // so they rely on this assignment having already run.
        viewModel = viewModelProvider.get(this, DiscoverTvShowsThematicViewModel::class.java)
        val bundle = arguments
        if (bundle != null) {
            thematicClassifier = bundle.getString(ARGS_THEMATIC_CLASSIFIER)
            thematicGenreList = bundle.getParcelableArrayList(ARGS_THEMATIC_GENRES)
        }

        // Needs btnOrder from onCreateView; it puts the kept sort choice back on the button label
        // after the view is recreated.
        setCurrentFilterValues()

        // get program list for specified category
        initObservations()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Classifier and genres are saved so that onCreateView can restore them when the fragment
        // is recreated.
        outState.putString(ARGS_THEMATIC_CLASSIFIER, thematicClassifier)
        outState.putParcelableArrayList(ARGS_THEMATIC_GENRES, thematicGenreList)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater!!.inflate(R.menu.discover_thematic, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item?.let {
            if (it.itemId == R.id.item_discover_thematic_menu_filter) {
                // The menu filter item expands or collapses the panel that holds the sort and
                // genre buttons.
                filterLayout.toggle()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // if totalItems (metadata value) have already been loaded and set then enable the filter menu
        if (viewModel.thematicTotalItems.value != null) menu.findItem(R.id.item_discover_thematic_menu_filter)?.isEnabled = true
    }


    fun initObservations() {
        // This runs only on the first call: the view model is reset, the adapter is emptied,
        // paging is rewound, the genre flags are built, and the full loading state is shown before
        // any event arrives.
        if (resetViewModel) {
            viewModel.reset()
            tvShowsThematicAdapter.clearData()
            infiniteScrollListener.reset()
            buildFilterGenreList()
            setViewStatus(true, false)
            resetViewModel = false
        }

        // The guard keeps repeated calls, for example after a view rebuild, from registering a
        // second observer on the same lifecycle owner.
        if (!viewModel.thematicProgramListEvent.hasObservers()) {
            viewModel.setCurrentThematicClassifier(thematicClassifier)
            viewModel.thematicProgramList.observe(this, EventObserver { resource ->
                if (!openedInfoPage) {
                    when (resource.status) {
                        Status.SUCCESS -> {
                            resource.data?.classifier?.let {
                                // Only the part before the first ';' is compared: the classifier
                                // "drama;x" is accepted when thematicClassifier is "drama"; when
                                // thematicClassifier is null the prefix "_" is used. Results for
                                // any other classifier are dropped and the view status is left
                                // unchanged.
                                if (it.split(";")[0].startsWith(thematicClassifier ?: "_")) {
                                    Timber.d("categoryProgramList: SUCCESS")
                                    val categoryProgramList = resource.data?.searchResults
                                    // The page is appended and counts as loaded only when
                                    // searchResults is non-null; otherwise the status is set to
                                    // not loading and no data.
                                    val loadCorrectData = if (resource.data != null && categoryProgramList != null) {
                                        tvShowsThematicAdapter.addData(
                                                categoryProgramList)
                                        true
                                    } else false
                                    setViewStatus(false, loadCorrectData)
                                }
                            }
                        }
                        Status.ERROR -> {
                            Timber.d("categoryProgramList not found")
                            // An error does not hide items that were already loaded, because
                            // setViewStatus hides the list only while totalItems is not above
                            // zero.
                            setViewStatus(false, false)
                        }
                        Status.LOADING -> {
                            setViewStatus(true, false)
                        }
                        else -> {
                        }
                    }
                } else {
                    setViewStatus(false, true)
                    openedInfoPage = false
                }
            })
        }

        if (!viewModel.thematicTotalItems.hasObservers()) {
            viewModel.thematicTotalItems.observe(this, EventObserver {
                // totalItems decides whether setViewStatus uses the spinner or the progress bar;
                // invalidating the menu makes onPrepareOptionsMenu run again and enable the filter
                // item.
                tvShowsThematicAdapter.totalItems = it
                activity?.invalidateOptionsMenu()
            })
        }
    }

    private fun setCurrentFilterValues() {
        // Uses the stored index, not 0, so the label matches the sort order that is kept across a
        // view rebuild.
        btnOrder.text = String.format(
                CompanionApp.getString(R.string.discover_thematic_filter_orderby_button),
                CompanionApp.appContext.resources.getStringArray(R.array.discover_thematic_filter_orderby_options)[orderBySelectedPosition]
        )

    }

    private fun showOrderByDialog() {
        // Event name suffixes are indexed by the checked position, so they follow the order of the
        // options array resource.
        val orderList = arrayOf("AZ", "ZA", "MostRecent", "Oldest")
        AlertDialog.Builder(activity!!, R.style.MaterialThemeDialog)
                .setTitle(getString(R.string.discover_thematic_filter_orderby_title))
                .setSingleChoiceItems(R.array.discover_thematic_filter_orderby_options,
                        orderBySelectedPosition) { d, _ ->
                    val listView: ListView = (d as AlertDialog).listView
                    // The checked position is read from the dialog's list rather than the click
                    // index passed to the lambda.
                    val selectedPosition = listView.checkedItemPosition
                    Timber.d("filter selectedPosition: $selectedPosition")
                    // Picking the option that is already active only closes the dialog: nothing is
                    // logged and nothing is reloaded.
                    if (selectedPosition != orderBySelectedPosition) {
                        firebaseLogEvent("ProgramListFilter_"+orderList[selectedPosition])
                        Timber.d("filter selectedPosition: $selectedPosition")
                        orderBySelectedPosition = selectedPosition
                        btnOrder.text = String.format(
                                CompanionApp.getString(R.string.discover_thematic_filter_orderby_button),
                                CompanionApp.appContext.resources.getStringArray(R.array.discover_thematic_filter_orderby_options)[orderBySelectedPosition])
                        // An index that OrderBy.fromInt does not map falls back to A_Z; only when
                        // the view model reports a change are the adapter and the paging reset, so
                        // the new order starts from the first page.
                        if(viewModel.setOrder(OrderBy.fromInt(orderBySelectedPosition) ?: OrderBy.A_Z)){
                            tvShowsThematicAdapter.clearData()
                            infiniteScrollListener.reset()
                        }
                    }
                    d.dismiss()
                }
                .create()
                .show()
    }


    private fun buildFilterGenreList() {
        thematicGenreList?.let {
            // Dialog labels come from each category's toString, in the same order as
            // thematicGenreList, which lets a checked index map back to its category later.
            filterGenreListArray = it.map { level -> level.toString() }.toTypedArray()

            val genreArraySize = this.filterGenreListArray.size
            // Each rebuild starts with only index 0 checked; with no genre list this step is
            // skipped and the flag array stays uninitialized.
            filterGenreSelectedListArray = BooleanArray(genreArraySize)
            filterGenreSelectedListArray.fill(false)
            // only the first option ("All") starts selected
            filterGenreSelectedListArray.forEachIndexed { i, _ ->
                if (i == 0) filterGenreSelectedListArray[i] = true
            }
        }
    }


    private fun showFilterGenresDialog() {
        // Returns early while no genre list has been built, and also when the list is empty.
        if (!this::filterGenreSelectedListArray.isInitialized) return
        filterGenreSelectedListArray.let {
            if (it.isEmpty()) return
            // The snapshot taken before the dialog opens serves both to detect a change on OK and
            // to restore the flags on cancel or dismissal.
            val currentSelectionArray = filterGenreSelectedListArray.clone()

            AlertDialog.Builder(activity!!, R.style.MaterialThemeDialog)
                    .setTitle(getString(R.string.discover_thematic_filter_genres_title))
                    .setMultiChoiceItems(filterGenreListArray as Array<CharSequence>, filterGenreSelectedListArray)
                    { d, which, isChecked ->
                        val alert: AlertDialog = d as AlertDialog
                        val listView = alert.listView
                        // This branch also runs when index 0 is unchecked; in that case every flag
                        // ends up false and the OK button is disabled below.
                        if (which == 0) {
                            // clear all other choices if All is selected
                            for (i in 1 until listView.count) {
                                filterGenreSelectedListArray[i] = false
                                listView.setItemChecked(i, false)
                            }
                        } else {
                            // a genre was checked: if every genre is now checked, switch back to All only
                            if (isChecked) {
                                //check if all genres are selected
                                var gotAllGenres = 0
                                // The count includes index 0; for example, with four genres (size
                                // 5) and index 0 off, checking the fourth genre gives 4, which
                                // equals 5 - 1, and the selection resets to index 0 only.
                                filterGenreSelectedListArray.forEach {
                                    if (it) gotAllGenres++
                                }
                                if (gotAllGenres == filterGenreSelectedListArray.size - 1) {
                                    // uncheck all other choices
                                    for (i in 1 until listView.count) {
                                        filterGenreSelectedListArray[i] = false
                                        listView.setItemChecked(i, false)
                                    }

                                    // check All option and scroll to top
                                    filterGenreSelectedListArray[0] = true
                                    listView.setItemChecked(0, true)
                                    listView.smoothScrollToPosition(0)
                                } else {
                                    // uncheck All option
                                    filterGenreSelectedListArray[0] = false
                                    listView.setItemChecked(0, false)
                                }
                            } else {
                                // if none is checked then select All
                                var nonSelected = 0
                                // When every flag is false, for example after the last checked
                                // genre is unchecked, index 0 is checked again so the selection is
                                // never empty.
                                filterGenreSelectedListArray.forEach {
                                    if (!it) nonSelected++
                                }
                                if (nonSelected == filterGenreSelectedListArray.size) {
                                    filterGenreSelectedListArray[0] = true
                                    listView.setItemChecked(0, true)
                                }
                            }
                        }
                        // OK is only enabled if we have at least 1 item selected
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = filterGenreSelectedListArray.any { it }
                    }
                    .setPositiveButton(R.string.ok) { d, _ ->
                        val dialog = d as AlertDialog
                        val listView = dialog.listView
                        Timber.d("filter checkedItemPositions: ${listView.checkedItemPositions}")

                        // if current selection is the same as new then don't execute filter, otherwise
                        // filter out the selected genres

                        if (!currentSelectionArray.contentEquals(filterGenreSelectedListArray)) {
                            val filterGenreArray = thematicGenreList?.let {
                                // Checked indices map to the uicode of the matching category, and
                                // categories with a null uicode are dropped; if index 0 is
                                // checked, its own category's code is included too.
                                filterGenreSelectedListArray.indices
                                        .filter { x -> filterGenreSelectedListArray[x] }
                                        .mapNotNull { thematicGenreList!![it].uicode }
                                        .toList()
                            }
                            Timber.d("FilterGenreList $filterGenreArray")
                            // The list is cleared and paging restarted only when the view model
                            // reports that the genre filter actually changed.
                            if(viewModel.setGenresFilter(filterGenreArray)){
                                tvShowsThematicAdapter.clearData()
                                infiniteScrollListener.reset()
                            }
                        }
                    }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        // restore the previous selection
                        filterGenreSelectedListArray = currentSelectionArray.clone()

                    }
                    .setOnCancelListener { filterGenreSelectedListArray = currentSelectionArray.clone() }
                    .create()
                    .show()
        }
    }

    private fun setViewStatus(loading: Boolean, hasData: Boolean) {

        if (loading) {
            // While loading, the spinner is used once items are counted (totalItems > 0) and the
            // full progress bar otherwise; leaving the loading state hides both.
            if (tvShowsThematicAdapter.totalItems > 0) {
                swipeRefreshLayout.isRefreshing = true
            }else {
                loadingProgressBar.visible()
            }
        } else {
            swipeRefreshLayout.isRefreshing = false
            loadingProgressBar.gone()
        }

        if (hasData) {
            thematicContentListRv.visible()
        } else {
            // Without data the list is hidden only when nothing is counted, so a failed page after
            // 40 loaded items leaves those items visible.
            if (tvShowsThematicAdapter.totalItems <= 0)
                thematicContentListRv.gone()
        }
    }


}
