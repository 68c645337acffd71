/*
 * Shows program search results in a two-column grid that loads further pages as the list scrolls.
 * SearchFragment sends queries to onSearchAction, which stores each one and passes it to search
 * once the view model and view exist. search then either clears everything, or, when the view
 * model takes a new query, empties the adapter and resets the scroll listener. searchResultList
 * feeds pages back: each success appends results and refreshes the header's total and query.
 * setViewStatus switches between the spinner, the list and the empty text.
 */
package com.belridex.companion.ui.search.tvshows

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belridex.companion.R
import com.belridex.companion.data.model.Status
import com.belridex.companion.ui.base.BaseFragment
import com.belridex.companion.ui.search.OnSearchListener
import com.belridex.companion.util.GridSpacingItemDecoration
import com.belridex.companion.util.InfiniteScrollListener
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible

import timber.log.Timber

/**
 * The programs page of the search screen. Results come in pages and the header counts them all.
 */
class SearchTvShowsFragment : BaseFragment(), OnSearchListener {

    companion object {
        /**
         * Shared by the layout manager, the header span lookup and the spacing decoration, so all
         * three agree on the column count.
         */
        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance() = SearchTvShowsFragment()
    }

    /**
     * Assigned in onActivityCreated; onSearchAction checks isInitialized before using it.
     */
    private lateinit var viewModel: SearchTvShowsViewModel

    private lateinit var resultsList: RecyclerView
    private lateinit var tvEmpty: TextView
    private lateinit var pbLoading: ProgressBar
    private lateinit var infiniteScrollListener: InfiniteScrollListener
    private lateinit var searchAdapter: SearchTvShowsAdapter

    /**
     * SearchFragment may send a query before this page has its view model; it is applied then.
     */
    private var currentQuery: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept for the fragment's life, so a recreated view shows the pages already loaded.
        searchAdapter = SearchTvShowsAdapter(deviceWidth) { contentId, contentType, callLetter ->
            firebaseLogEvent("Search_Program")
            // Opens the details of the tapped program, after logging the event.
            fragmentNavigation.openInfoFragment(contentId, contentType, callLetter)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_search_tv_shows, container, false)
        tvEmpty = root.findViewById(R.id.tvEmpty)
        pbLoading = root.findViewById(R.id.pbLoading)
        resultsList = root.findViewById(R.id.recyclerView)

        // The header row spans both columns.
        val layoutManager = GridLayoutManager(context, SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Position 0 is the header and spans both columns; every result cell takes one column.
            override fun getSpanSize(position: Int): Int = if (position == 0) SPAN_COUNT else 1
        }
        infiniteScrollListener = InfiniteScrollListener({
            // The listener's load callback; hasMorePages stops requests past the last page.
            if (viewModel.hasMorePages()) viewModel.loadMore()
        }, layoutManager)
        resultsList.layoutManager = layoutManager
        resultsList.adapter = searchAdapter
        resultsList.addOnScrollListener(infiniteScrollListener)
        resultsList.addItemDecoration(GridSpacingItemDecoration(SPAN_COUNT, resources.getDimensionPixelSize(R.dimen.grid_layout_margin), true))
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = viewModelProvider.get(this, SearchTvShowsViewModel::class.java)

        // The observer is tied to the fragment, not its view, so it outlives a recreated view.
        // Without this check, a second onActivityCreated would add another observer and append
        // every page twice.
        if (!viewModel.searchResultList.hasObservers()) viewModel.searchResultList.observe(this, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    resource.data?.let { result ->
                        result.searchResults?.let { searchAdapter.addData(it) }
                        // A null total shows as 0, and the header takes whatever query is current
                        // when the page arrives.
                        searchAdapter.setQueryItems(result.total ?: 0, currentQuery ?: "")
                    }
                    setViewStatus(false)
                }
                Status.ERROR -> {
                    Timber.d("searchResultList error: ${resource.message}")
                    setViewStatus(false)
                }
                Status.LOADING -> setViewStatus(true)
                else -> {}
            }
        })

        // Applies a query that arrived before the view model existed.
        currentQuery?.let { search(it) }
    }

    override fun onSearchAction(query: String) {
        currentQuery = query
        // Before the view and view model exist, the query is only stored.
        if (::viewModel.isInitialized && view != null) search(query)
    }

    /**
     * An empty query clears the page. A query equal to the current one keeps its results.
     */
    private fun search(query: String) {
        if (query.isEmpty()) {
            viewModel.clear()
            searchAdapter.clear()
            infiniteScrollListener.reset()
            pbLoading.gone()
            tvEmpty.gone()
        } else if (viewModel.setSearchQuery(query)) {
            searchAdapter.clear()
            infiniteScrollListener.reset()
        }
    }

    private fun setViewStatus(loading: Boolean) {
        if (loading) pbLoading.visible() else pbLoading.gone()
        // The empty text shows only when nothing is loading and the adapter holds nothing. An
        // error after earlier pages keeps the list visible.
        if (searchAdapter.hasData() || loading) {
            tvEmpty.gone()
            resultsList.visible()
        } else {
            resultsList.gone()
            tvEmpty.visible()
        }
    }
}
