package com.belridex.companion.ui.bookmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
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
import com.belridex.companion.util.GridSpacingItemDecoration
import com.belridex.companion.util.extension.gone
import com.belridex.companion.util.extension.visible

import timber.log.Timber

/**
 * One page of BookmarksActivity: the program bookmarks (programs and series) or the VOD ones.
 * A VOD is looked up before its info page opens; BookmarksFragmentObserver handles the answer.
 */
class BookmarksFragment : BaseFragment() {

    companion object {
        private const val SPAN_COUNT = 2
        private const val MENU_EDIT = Menu.FIRST
        private const val MENU_REMOVE = Menu.FIRST + 1

        @JvmStatic
        fun newInstance(contentType: Int): BookmarksFragment {
            return BookmarksFragment().apply {
                arguments = Bundle().apply { putInt(ARGS_CONTENT_TYPE, contentType) }
            }
        }
    }

    lateinit var viewModel: BookmarksViewModel
    lateinit var bookmarksAdapter: BookmarksAdapter

    /**
     * Set by a VOD click, so only the lookup it starts opens the info page.
     */
    var canOpenInfoPage = false
    var tempContentId: String? = null

    private var contentType = CONTENT_TYPE_PROGRAM
    private var editMode = false

    private lateinit var bookmarksList: RecyclerView
    private lateinit var tvEmpty: TextView
    private lateinit var pbLoading: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        contentType = arguments?.getInt(ARGS_CONTENT_TYPE, CONTENT_TYPE_PROGRAM) ?: CONTENT_TYPE_PROGRAM

        bookmarksAdapter = BookmarksAdapter { id, type, callLetter ->
            if (type == CONTENT_TYPE_VOD_KNOWN) {
                tempContentId = id
                canOpenInfoPage = true
                viewModel.setCurrentVodId(id)
            } else {
                fragmentNavigation.openInfoFragment(id, type, callLetter)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_bookmarks, container, false)
        tvEmpty = root.findViewById(R.id.tvEmpty)
        pbLoading = root.findViewById(R.id.pbLoading)
        bookmarksList = root.findViewById(R.id.recyclerView)
        bookmarksList.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        bookmarksList.adapter = bookmarksAdapter
        bookmarksList.addItemDecoration(GridSpacingItemDecoration(SPAN_COUNT, resources.getDimensionPixelSize(R.dimen.grid_layout_margin), true))
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = viewModelProvider.get(this, BookmarksViewModel::class.java)

        val bookmarks = if (contentType == CONTENT_TYPE_VOD) viewModel.vodBookmarks else viewModel.programBookmarks
        if (!bookmarks.hasObservers()) {
            bookmarks.observe(this, Observer { resource ->
                when (resource?.status) {
                    Status.SUCCESS -> {
                        bookmarksAdapter.swapData(resource.data ?: emptyList())
                        setViewStatus(false)
                    }
                    Status.ERROR -> {
                        // The repository reports an empty list as an error.
                        Timber.d("bookmarks: ${resource.message}")
                        bookmarksAdapter.swapData(emptyList())
                        setViewStatus(false)
                    }
                    Status.LOADING -> setViewStatus(true)
                    else -> {}
                }
            })
            viewModel.currentVodInfo.observe(this, BookmarksFragmentObserver(this))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.bookmarks_edit)
        menu.add(Menu.NONE, MENU_REMOVE, Menu.NONE, R.string.bookmarks_remove_selected)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(MENU_EDIT)?.isVisible = !editMode && bookmarksAdapter.itemCount > 0
        menu.findItem(MENU_REMOVE)?.isVisible = editMode
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_EDIT -> setEditMode(true)
            MENU_REMOVE -> {
                val ids = bookmarksAdapter.getItemsFromRemoval().toList()
                if (ids.isNotEmpty()) viewModel.removeBookmarkButtonClicked(ids)
                setEditMode(false)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun setEditMode(edit: Boolean) {
        editMode = edit
        bookmarksAdapter.toogleCheckboxesVisibility(edit)
        activity?.invalidateOptionsMenu()
    }

    private fun setViewStatus(loading: Boolean) {
        if (loading) pbLoading.visible() else pbLoading.gone()
        if (bookmarksAdapter.itemCount > 0) {
            tvEmpty.gone()
            bookmarksList.visible()
        } else if (!loading) {
            bookmarksList.gone()
            tvEmpty.visible()
            if (editMode) setEditMode(false)
        }
        activity?.invalidateOptionsMenu()
    }
}
