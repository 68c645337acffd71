/*
 * Shows a two-column, endlessly paged grid of VOD content for one thematic classifier, and lets
 * the user narrow it with several filters: duration and decade seek bars, an IMDb rating range
 * slider, an order dialog and, for one classifier only, a genre dialog. Each filter hands its
 * value to DiscoverVodsThematicViewModel, which is requested with the activity as owner. Whenever
 * a setter returns true, the adapter and InfiniteScrollListener are cleared so paging starts over.
 * Loaded pages arrive as events on thematicVodList and are appended to the adapter, while
 * thematicTotalItems feeds the item count and refreshes the options menu. Filter positions are
 * kept in fields of the fragment instance, so resetFilters can put them back into freshly inflated
 * views, and resetViewModel limits the view model reset to once per instance.
 */
package com.belridex.companion.ui.discover.vods

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.manager.EventObserver
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.ott.Vod
import com.belridex.companion.data.model.searchengine.LevelCategory
import com.belridex.companion.data.model.searchengine.SearchItem
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.util.DateHelper
import com.belridex.companion.util.GridSpacingItemDecoration
import com.belridex.companion.util.InfiniteScrollListener
import com.belridex.companion.util.OrderBy
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible
import io.apptik.widget.MultiSlider
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import net.cachapa.expandablelayout.ExpandableLayout
import timber.log.Timber

class DiscoverVodsThematicFragment : BaseFragment() {

    private lateinit var viewModel: DiscoverVodsThematicViewModel

    private lateinit var vodsThematicAdapter: DiscoverVodsThematicAdapter
    /**
     * Comes from the arguments or saved state; compared with "NewReleases" to hide the filter menu
     * item and with "MSEPGC_MV" to show the genre button, and handed to the view model when the
     * list is first observed.
     */
    private var thematicClassifier: String? = null

    /**
     * Genre entries for the genre dialog: their toString gives the labels, their uicode values
     * become the genres filter, and index 0 is treated as the all-genres entry.
     */
    private var thematicGenreList: ArrayList<LevelCategory>? = null

    private lateinit var thematicContentListRv: RecyclerView
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var skbDecadesFilter: AppCompatSeekBar
    private lateinit var skbDurationFilter: AppCompatSeekBar
    private lateinit var rskbImdbFilter: MultiSlider
    private lateinit var btnOrder: AppCompatButton
    private lateinit var btnFilterGenres: AppCompatButton

    private lateinit var tvDurationFilterValue: AppCompatTextView
    private lateinit var tvDecadeFilterValue: AppCompatTextView

    private lateinit var tvImdbFilterValueMin: AppCompatTextView
    private lateinit var tvImdbFilterValueMax: AppCompatTextView

    /**
     * Index into the order options string array; 2 is the default for the button label and after a
     * view model reset, and OrderBy is looked up by this position.
     */
    private var orderBySelectedPosition = 2
    private var filterGenreListArray: Array<String> = emptyArray()
    /**
     * Checked state per genre label, parallel to filterGenreListArray; only buildFilterGenreList
     * assigns it, so it stays uninitialized without a genre list and the genre dialog then does
     * not open.
     */
    private lateinit var filterGenreSelectedListArray: BooleanArray

    private lateinit var filterLayout: ExpandableLayout

    /**
     * Raw thumb values of the IMDb slider at ten per rating point, e.g. (35, 80) stands for 3.5 to
     * 8.0; resetFilters puts them back into the thumbs.
     */
    private var imdbFilterSaved: Pair<Int, Int> = Pair(0, 100)
    /**
     * Last committed seek bar positions, kept so a recreated view shows the same filters; a
     * position equal to the bar's max means no limit.
     */
    private var durationFilterProgress = 0
    private var decadeFilterProgress = 0

    private lateinit var durationFilterValueString: String
    private lateinit var decadeFilterValueString: String

    private lateinit var allDecadesString: String

    private lateinit var infiniteScrollListener: InfiniteScrollListener
    /**
     * Set by an item click; cleared by any filter interaction or by the next list event, which it
     * stops from being appended.
     */
    private var openedInfoPage: Boolean = false
    /**
     * While false, the next IMDb value change only updates the labels and does not overwrite
     * imdbFilterSaved.
     */
    private var saveImdbFilter = false

    /**
     * True only until the first initObservations of this instance; it gates the view model reset
     * and the default filter positions, so a recreated view of the same instance keeps its state.
     */
    private var resetViewModel: Boolean = true

    /**
     * Arguments win, the shared static title is the fallback, and an empty string is the last
     * resort.
     */
    override fun getTitle(): String =
        arguments?.getString(ARGS_THEMATIC_TITLE) ?: THEMATIC_TITLE ?: ""

    override fun getTabsType(): TabsType =
        TabsType.NONE


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Created in onCreate, not onCreateView, so the same adapter and its loaded items outlive
        // view recreation. Vod items open as CONTENT_TYPE_VOD_KNOWN, SearchItem results as
        // CONTENT_TYPE_VOD, and any other type opens nothing.
        vodsThematicAdapter = DiscoverVodsThematicAdapter { content, _ ->
            openedInfoPage = true
            when (content) {
                is Vod -> {
                    fragmentNavigation.openInfoFragment(content, CONTENT_TYPE_VOD_KNOWN)
                }
                is SearchItem -> {
                    fragmentNavigation.openInfoFragment(content, CONTENT_TYPE_VOD)
                }
            }
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_discover_thematic_vods, container, false)
        thematicContentListRv = view.findViewById(R.id.rvThematicContentList)
        loadingProgressBar = view.findViewById(R.id.pbLoading)

        filterLayout = view.findViewById(R.id.expLayoutFilter)

        skbDurationFilter = view.findViewById(R.id.skbFilterDuration)
        skbDecadesFilter = view.findViewById(R.id.skbFilterDecade)
        rskbImdbFilter = view.findViewById(R.id.rskbFilterImdbRating)

        tvDurationFilterValue = view.findViewById(R.id.tvDurationFilterValue)
        tvDecadeFilterValue = view.findViewById(R.id.tvDecadeFilterValue)

        tvImdbFilterValueMin = view.findViewById(R.id.tvImdbFilterValueMin)
        tvImdbFilterValueMax = view.findViewById(R.id.tvImdbFilterValueMax)

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh)
        // The swipe gesture is off; the layout serves only as the spinner shown while further
        // pages load, see setViewStatus.
        swipeRefreshLayout.isEnabled = false

        // On API 22 and lower the IMDb slider's background is taken as a RippleDrawable and its
        // ripple is recolored light gray.
        if (android.os.Build.VERSION.SDK_INT <= 22) {
            val drawable = rskbImdbFilter.background as RippleDrawable

            drawable.setColor(ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(Color.LTGRAY)))
            rskbImdbFilter.setBackground(drawable)
        }


        btnOrder = view.findViewById(R.id.btnFilterOrderBy)
        btnOrder.setOnClickListener {
            openedInfoPage=false
            showOrderByDialog()
        }
        btnFilterGenres = view.findViewById(R.id.btnFilterGenres)
        btnFilterGenres.setOnClickListener {
            firebaseLogEvent(
                "VideoClubListFilter_FiltroGeneros"
            )
            openedInfoPage=false
            showFilterGenresDialog()
        }

        // The first label uses option 2, matching the default of orderBySelectedPosition;
        // setCurrentFilterValues later replaces it with the kept position.
        btnOrder.text = String.format(
            CompanionApp.getString(R.string.discover_thematic_filter_orderby_button),
            CompanionApp.appContext.resources.getStringArray(R.array.discover_thematic_vods_filter_orderby_options)[2]
        )

        durationFilterValueString =
            CompanionApp.getString(R.string.discover_thematic_filter_duration_filter_value)
        decadeFilterValueString =
            CompanionApp.getString(R.string.discover_thematic_filter_decade_filter_value)
        allDecadesString = CompanionApp.getString(R.string.discover_thematic_filter_all_decades)

        skbDurationFilter.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Progress counts seconds, so the label shows it converted to hours, minutes and
                // seconds; it also updates on programmatic changes made by resetFilters.
                tvDurationFilterValue.text = String.format(
                    durationFilterValueString,
                    DateHelper.formatTimeString(DateHelper.convertSecToHMS(progress.toLong()))
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                openedInfoPage=false
                // The right end of the bar means no maximum and is sent as Int.MAX_VALUE; any
                // other position is sent as is, e.g. progress 5400 sends 5400.
                val maxDuration = if (seekBar.progress < seekBar.max) seekBar.progress else Int.MAX_VALUE
                durationFilterProgress = seekBar.progress

                // Only a true result clears the shown pages and restarts paging; false leaves the
                // grid as it is.
                if (viewModel.setMaxDuration(maxDuration)) {
                    vodsThematicAdapter.clearData()
                    infiniteScrollListener.reset()
                }

                firebaseLogEvent(
                    "VideoClubListFilter_SliderDuracao"
                )
            }
        })

        skbDecadesFilter.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Each step is one decade counted from 1930, so progress 3 reads 1960; the last
                // step reads as all decades.
                tvDecadeFilterValue.text =
                    if (progress < seekBar.max)
                        String.format(decadeFilterValueString, (seekBar.progress * 10 + 1930).toString())
                    else allDecadesString
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                openedInfoPage=false
                // Same mapping as the label, with the last step sent as Int.MAX_VALUE for no
                // decade limit.
                val decadeValue = if (seekBar.progress < seekBar.max) seekBar.progress * 10 + 1930 else Int.MAX_VALUE
                decadeFilterProgress = seekBar.progress

                if (viewModel.setDecadesFilter(decadeValue)) {
                    vodsThematicAdapter.clearData()
                    infiniteScrollListener.reset()
                }

                firebaseLogEvent(
                    "VideoClubListFilter_SliderDecada"
                )
            }
        })

        // The served MultiSlider (1.2) has no tracking listener, so the filter is applied once the
        // slider has handled the finger leaving it.
        rskbImdbFilter.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) view.post {
                val multiSlider = view as MultiSlider
                openedInfoPage=false
                val min = multiSlider.getThumb(0).value
                val max = multiSlider.getThumb(1).value

                // A selection covering the slider's whole range means no rating filter (null).
                // Otherwise both thumbs are divided by 10, so thumbs 35 and 80 give 3.5 to 8.0;
                // with min at 0, dividing by 1 or by 10 gives 0 either way.
                val imdbFilter = if (multiSlider.getThumb(1).possibleMax - multiSlider.getThumb(0).possibleMin == max - min) null
                    else if (min == 0) Pair(
                            (min / 1.0F),
                            ( max / 10.0F)
                        ) else Pair(
                            (min / 10.0F),
                            ( max / 10.0F))
                if (viewModel.setImdbRatingFilter(imdbFilter)) {
                    vodsThematicAdapter.clearData()
                    infiniteScrollListener.reset()
                }

                firebaseLogEvent(
                    "VideoClubListFilter_ImdbSlider"
                )

            }
            // Returning false leaves the touch to MultiSlider itself; the posted block runs
            // afterwards.
            false
        }

        rskbImdbFilter.setOnThumbValueChangeListener(object : MultiSlider.OnThumbValueChangeListener {
            override fun onValueChanged(multiSlider: MultiSlider,
                                        thumb: MultiSlider.Thumb,
                                        thumbIndex: Int,
                                        value: Int) {
                // The fixed '.' separator keeps labels independent of locale; the pattern 0.#
                // drops a zero fraction, so 35 shows 3.5 and 80 shows 8.
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = '.'
                val decimalFormat = DecimalFormat("0.#", symbols)

                    val min = decimalFormat.format(multiSlider.getThumb(0).value / 10.0F)
                    val max = decimalFormat.format(multiSlider.getThumb(1).value / 10.0F)
                    // The first change after saveImdbFilter is cleared only relabels; every later
                    // change stores both thumb values.
                    if(saveImdbFilter)
                        imdbFilterSaved= Pair(multiSlider.getThumb(0).value,multiSlider.getThumb(1).value)
                    saveImdbFilter=true
                    tvImdbFilterValueMin.text = min
                    tvImdbFilterValueMax.text = max

            }
        })

        val spanCount = 2 // 2 columns
        val spacing = resources.getDimensionPixelSize(R.dimen.grid_layout_margin)
        val includeEdge = true

        val layoutManager = GridLayoutManager(context, spanCount).apply {
            scrollToPosition(0)
        }
        thematicContentListRv.setHasFixedSize(true)
        thematicContentListRv.itemAnimator = null
        // Remove any previous listeners before adding a new one
        thematicContentListRv.clearOnScrollListeners()

        thematicContentListRv.layoutManager = layoutManager

        // Paging is requested with a visibleThreshold of 20, and loadMore runs only while the view
        // model reports more pages.
        infiniteScrollListener = InfiniteScrollListener(onLoadMore = {
                    Timber.d("InfintScroll: hasmore: ${viewModel.hasMorePages()}")
                    if(viewModel.hasMorePages()) viewModel.loadMore()
                }, layoutManager = layoutManager, visibleThreshold = 20)

        thematicContentListRv.addOnScrollListener(infiniteScrollListener)
        thematicContentListRv.adapter = vodsThematicAdapter

        thematicContentListRv.addItemDecoration(GridSpacingItemDecoration(spacing = spacing, includeEdge = includeEdge))

        // Regular items take one of the two columns; every other view type from the adapter spans
        // the full row.
        val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if(vodsThematicAdapter.getItemViewType(position) == DiscoverVodsThematicAdapter.VIEW_TYPE_ITEM)
                    return 1
                return spanCount
            }
        }

        layoutManager.spanSizeLookup = spanSizeLookup


        // onActivityCreated runs after this and overwrites both values whenever arguments exist.
        if (savedInstanceState !== null) {
            thematicClassifier = savedInstanceState.getString(ARGS_THEMATIC_CLASSIFIER)
            thematicGenreList = savedInstanceState.getParcelableArrayList(ARGS_THEMATIC_GENRES)
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Requested with the activity as owner, so its filters and loaded pages are not tied to
        // this fragment's view.
        viewModel =
            viewModelProvider.get(
                activity!!,
                DiscoverVodsThematicViewModel::class.java
            )

        val args= arguments
        args?.let{
            thematicClassifier = it.getString(ARGS_THEMATIC_CLASSIFIER)
            thematicGenreList = it.getParcelableArrayList(ARGS_THEMATIC_GENRES)
        }

        // Cleared before resetFilters, reached through initObservations, moves the IMDb thumbs.
        saveImdbFilter= false
        setCurrentFilterValues()

        initObservations()

    }

    /**
     * Only the classifier and genre list are written; the filter positions are not.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(ARGS_THEMATIC_CLASSIFIER, thematicClassifier)
        outState.putParcelableArrayList(ARGS_THEMATIC_GENRES, thematicGenreList)

        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater!!.inflate(R.menu.discover_thematic, menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item?.itemId) {
            R.id.item_discover_thematic_menu_filter -> {
                // Opens or closes the expandable filter panel.
                filterLayout.toggle()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs again after each total-items event invalidates the menu. The filter item is hidden for
     * NewReleases; elsewhere it is shown and enabled once thematicTotalItems holds a value, and
     * this method never disables it.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val filterMenuItem = menu.findItem(R.id.item_discover_thematic_menu_filter)
        //Hide Filter in Brand new releases
        if ("NewReleases" == thematicClassifier) filterMenuItem.isVisible = false
        else {
            filterMenuItem.isVisible = true
            if (viewModel.thematicTotalItems.value != null) filterMenuItem.isEnabled = true
        }
    }

    /**
     * resetFilters must run while resetViewModel is still true so first-time defaults apply.
     * Observers use the fragment as lifecycle owner and are added only when none exist, so view
     * recreation adds no duplicates.
     */
    fun initObservations() {

        resetFilters()

        if(resetViewModel) {
            viewModel.reset()
            vodsThematicAdapter.clearData()
            infiniteScrollListener.reset()

            setViewStatus(true, false)

            resetViewModel = false
        }

        if(!viewModel.thematicVodList.hasObservers()) {
            // The classifier reaches the view model only together with the first list observer.
            viewModel.setCurrentThematicClassifier(thematicClassifier)
            viewModel.thematicVodList
                .observe(this@DiscoverVodsThematicFragment, EventObserver { resource ->
                    if(!openedInfoPage) {
                        // Success with data appends the page and shows the grid; success without
                        // data, or an error, only stops the loading UI.
                        when (resource.status) {
                            Status.LOADING -> setViewStatus(true, false)
                            Status.SUCCESS -> {
                                val hasData = if (resource.data !== null) {
                                    vodsThematicAdapter.addData(resource.data)
                                    true
                                } else false
                                setViewStatus(false, hasData)
                            }
                            Status.ERROR -> setViewStatus(false, false)
                            else -> {}
                        }
                    }else{
                        // An event arriving after an info page was opened is not appended; the
                        // loading UI is cleared and the flag is consumed.
                        setViewStatus(false, true)
                        openedInfoPage=false
                    }
                })
        }
        if(!viewModel.thematicTotalItems.hasObservers()) {
            viewModel.thematicTotalItems
                .observe(this@DiscoverVodsThematicFragment, EventObserver { totalItems ->
                    vodsThematicAdapter.setTotalItems(totalItems)
                    // Rebuilds the menu so onPrepareOptionsMenu can enable the filter item.
                    activity?.invalidateOptionsMenu()
                })
        }
    }

    /**
     * Relabels the order button from orderBySelectedPosition, which lives on the instance and
     * survives view recreation.
     */
    private fun setCurrentFilterValues() {
        btnOrder.text = String.format(
            CompanionApp.getString(R.string.discover_thematic_filter_orderby_button),
            CompanionApp.appContext.resources.getStringArray(R.array.discover_thematic_vods_filter_orderby_options)[orderBySelectedPosition]
        )
    }

    private fun resetFilters() {
        // 6 h 50 min = 24600 seconds, the right end of the duration bar.
        val maxDuration = (6 * 3600) + (50 * 60) + 0

        skbDurationFilter.max = maxDuration
        // On a fresh instance every bar starts at its max, meaning no limit; otherwise the kept
        // positions are put back.
        if (resetViewModel) durationFilterProgress = maxDuration
        skbDurationFilter.progress = durationFilterProgress

        if (resetViewModel) orderBySelectedPosition = 2

        // The next decade's start is the current year rounded down to its decade plus 10. Dividing
        // its distance from 1930 by 10 gives the step count, so max-1 is the current decade and
        // max stands for all decades.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val nextDecadeStart = currentYear - currentYear%10 + 10
        val maxDecade = (nextDecadeStart - 1930) / 10


        skbDecadesFilter.max = maxDecade
        if (resetViewModel) decadeFilterProgress = maxDecade
        skbDecadesFilter.progress = decadeFilterProgress

        // The IMDb thumbs are restored whether or not the view model was reset.
        rskbImdbFilter.getThumb(0).value=imdbFilterSaved.first
        rskbImdbFilter.getThumb(1).value=imdbFilterSaved.second

        // The genre button appears only for MSEPGC_MV, and its list is rebuilt only on a fresh
        // instance.
        if("MSEPGC_MV" != thematicClassifier)
            btnFilterGenres.gone()
        else {
            btnFilterGenres.visible()
            if (resetViewModel) buildFilterGenreList()
        }

    }

    private fun showOrderByDialog() {
        // Event names by dialog position, used only for logging; they must stay aligned with the
        // options array.
        val orderList = arrayOf("AZ", "ZA", "LastEntries")
        AlertDialog.Builder(activity!!, R.style.MaterialThemeDialog)
            .setTitle(getString(R.string.discover_thematic_filter_orderby_title))
            .setSingleChoiceItems(
                R.array.discover_thematic_vods_filter_orderby_options,
                orderBySelectedPosition
            ) { dialog, _ ->
                val selectedPosition =
                    (dialog as AlertDialog).listView.checkedItemPosition
                Timber.d("filter selectedPosition: $selectedPosition")
                // Picking the option that is already selected only closes the dialog.
                if (selectedPosition != orderBySelectedPosition) {
                    firebaseLogEvent(
                        "VideoClubListFilter_" + orderList[selectedPosition]
                    )
                    Timber.d("filter selectedPosition: $selectedPosition")
                    orderBySelectedPosition = selectedPosition
                    btnOrder.text = String.format(CompanionApp.getString(
                        R.string.discover_thematic_filter_orderby_button),
                        CompanionApp.appContext.resources.getStringArray(R.array.discover_thematic_vods_filter_orderby_options)[orderBySelectedPosition])

                    // The position is mapped to OrderBy, and a position with no mapping falls back
                    // to DATE_DESC.
                    val order = ((OrderBy.fromInt(orderBySelectedPosition) ?: OrderBy.DATE_DESC))

                    if (viewModel.setOrder(order)) {
                        vodsThematicAdapter.clearData()
                        infiniteScrollListener.reset()
                    }

                }
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Labels come from each genre's toString; with a null thematicGenreList neither array is
     * touched.
     */
    private fun buildFilterGenreList() {
        thematicGenreList?.run{
            filterGenreListArray = map { genre -> genre.toString() }.toTypedArray()

            // Only "All genres" starts checked. This rebuild happens only when the view model is
            // reset, so genre choices are kept while the view is recreated.
            filterGenreSelectedListArray = BooleanArray(filterGenreListArray.size) { it == 0 }
        }
    }

    private fun showFilterGenresDialog() {
        // Opens only after buildFilterGenreList has run with a non-empty genre list.
        if (this::filterGenreSelectedListArray.isInitialized && filterGenreSelectedListArray.isNotEmpty()) {
            // A snapshot is taken because the dialog and this listener edit
            // filterGenreSelectedListArray in place; the negative button and cancel restore the
            // selection from it.
            val currentSelectionArray = filterGenreSelectedListArray.clone()
            AlertDialog.Builder(activity!!, R.style.MaterialThemeDialog_LimitedSize)
                .setTitle(getString(R.string.discover_thematic_filter_genres_title))
                .setMultiChoiceItems(
                    filterGenreListArray,
                    filterGenreSelectedListArray
                ) { dialog, which, isChecked ->
                    val listView = (dialog as AlertDialog).listView
                    // Tapping All genres, whether it ends checked or unchecked, clears every other
                    // entry.
                    if (which == 0) {
                        // if "All genres" is selected, unselect other options
                        for(i in 1 until listView.count) {
                            filterGenreSelectedListArray[i] = false
                            listView.setItemChecked(i, false)
                        }
                    } else {
                        if (isChecked) {
                            // AlertDialog writes this tap into the array before the listener runs,
                            // so size-1 checked entries means every genre except All is on. For
                            // example, with All plus four genres, checking the fourth genre
                            // collapses the selection to All.
                            if (filterGenreSelectedListArray.count{ it } == (filterGenreSelectedListArray.size-1)) {
                                // if all options other than "All genres" are selected, check "All genres" option
                                // and uncheck all other options
                                for(i in 1 until listView.count) {
                                    filterGenreSelectedListArray[i] = false
                                    listView.setItemChecked(i, false)
                                }
                                filterGenreSelectedListArray[0] = true
                                listView.setItemChecked(0, true)
                                listView.smoothScrollToPosition(0)
                            } else {
                                // uncheck "All genres" option
                                filterGenreSelectedListArray[0] = false
                                listView.setItemChecked(0, false)
                            }

                        } else {
                            // Every entry is unchecked, including All.
                            if (filterGenreSelectedListArray.count{ !it } == filterGenreSelectedListArray.size) {
                                // if no other options are selected, re-check "All genres"
                                filterGenreSelectedListArray[0] = true
                                listView.setItemChecked(0, true)
                            }
                        }
                    }
                    // OK stays enabled only while at least one entry is checked, e.g. it turns off
                    // after All itself is unchecked.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = filterGenreSelectedListArray.any { it }
                }
                .setPositiveButton(R.string.ok) { dialog, which ->
                    val list = (dialog as AlertDialog).listView
                    val checkedItemPositions = list.checkedItemPositions
                    Timber.d("filter checkedItemPositions: $checkedItemPositions")
                    // An unchanged selection sends nothing.
                    if (!currentSelectionArray.contentEquals(filterGenreSelectedListArray)) {
                        // Checked indices map to the uicode of the genre at that index, with null
                        // codes skipped; without a genre list the filter is null.
                        val genresFilter = thematicGenreList?.run {
                            filterGenreSelectedListArray.indices.filter { filterGenreSelectedListArray[it] }.mapNotNull { get(it).uicode }
                        }
                        Timber.d("FilterGenreList $genresFilter")

                        if (viewModel.setGenresFilter(genresFilter)) {
                            vodsThematicAdapter.clearData()
                            infiniteScrollListener.reset()
                        }
                    }
                }
                .setNegativeButton(R.string.cancel) { dialog, which ->
                    filterGenreSelectedListArray = currentSelectionArray.clone() // revert selection
                }
                .setOnCancelListener { filterGenreSelectedListArray = currentSelectionArray.clone() }
                .show()
        }
    }

    /**
     * With loading true, the small refresh spinner shows when items are already listed, and the
     * full progress bar shows otherwise; with loading false, both are hidden. The grid is hidden
     * only when there is no new data and the adapter is empty, so earlier pages stay visible after
     * an empty or failed page.
     */
    private fun setViewStatus(loading: Boolean, hasData: Boolean) {
        if (loading) {
            if (vodsThematicAdapter.getTotalItems() > 0)
                swipeRefreshLayout.isRefreshing = true /*Loading more items*/
            else /*Clean loading*/
                loadingProgressBar.visible()
        } else {
            swipeRefreshLayout.isRefreshing = false
            loadingProgressBar.gone()
        }

        if (hasData) {
            thematicContentListRv.visible()
        } else {
            if (vodsThematicAdapter.getTotalItems() <= 0)
                thematicContentListRv.gone()
        }
    }

    companion object {

        @JvmStatic
        var THEMATIC_TITLE: String? = null
        @JvmStatic
        val ARGS_THEMATIC_CLASSIFIER = "arg_thematic_classifier"
        @JvmStatic
        val ARGS_THEMATIC_GENRES = "arg_thematic_genres"
        private const val ARGS_THEMATIC_TITLE = "arg_thematic_title"

        /**
         * Build a new instance of DiscoverVodsThematicFragment
         * @param thematicTitle Thematic title
         * @param thematicClassifier Thematic classifier
         */
        @JvmStatic
        fun newInstance(
            thematicTitle: String,
            thematicClassifier: String,
            genreList: ArrayList<LevelCategory>?
        ): DiscoverVodsThematicFragment {
            val bundle = Bundle()
            // The title is also kept in a static field shared by every instance. Each instance
            // reads its own title from the arguments, which survive process death.
            THEMATIC_TITLE = thematicTitle
            bundle.putString(ARGS_THEMATIC_TITLE, thematicTitle)
            bundle.putString(ARGS_THEMATIC_CLASSIFIER, thematicClassifier)

            Timber.d("GENRELIST: $genreList")
            // A null genre list is stored as is, and the fragment then has no genre dialog.
            bundle.putParcelableArrayList(ARGS_THEMATIC_GENRES, genreList)
            return DiscoverVodsThematicFragment().apply {
                arguments = bundle
            }
        }


    }

}
