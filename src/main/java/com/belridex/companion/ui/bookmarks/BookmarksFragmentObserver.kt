/*
 * Handles the result of a VOD lookup for BookmarksFragment. When the lookup succeeds and returns
 * entries, it opens the info page for the first entry, gated by the fragment's canOpenInfoPage
 * flag. When it succeeds with no entries, it shows a dialog titled with the matching bookmark, and
 * that dialog's positive button runs BookmarksDeleteClickListener. Errors are only logged, and a
 * null result or any other status is ignored.
 */
package com.belridex.companion.ui.bookmarks

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.belridex.companion.R
import com.belridex.companion.data.model.Resource
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.ott.VodSearchResults
import com.belridex.companion.ui.base.BaseFragment

import timber.log.Timber

internal class BookmarksFragmentObserver(private val fragment: BookmarksFragment) : Observer<Resource<VodSearchResults>> {

    override fun onChanged(resourceVod: Resource<VodSearchResults>?) {
        when (resourceVod?.status) {
            Status.SUCCESS -> {
                Timber.d("currentVodInfoOtt: $resourceVod")
                resourceVod.data?.let {
                    if (it.hasData()) {
                        val currentVod = it.vodList[0]

                        // The flag alternates across calls. When it is true, the page opens and
                        // the flag drops to false. When it is false, nothing opens and the flag is
                        // only set back to true, so the next such result opens the page.
                        if (fragment.canOpenInfoPage) {
                            fragment.fragmentNavigation.openInfoFragment(currentVod, BaseFragment.CONTENT_TYPE_VOD_KNOWN)
                            fragment.canOpenInfoPage = false
                        } else {
                            fragment.canOpenInfoPage = true
                        }
                    } else {
                        var bookmarkTitle = ""
                        // Bookmarks are matched on fragment.tempContentId. If several match, the
                        // last one's title wins, and if none match, the title keeps its initial
                        // value.
                        for (bookmark in fragment.bookmarksAdapter.data) {
                            if (bookmark.id == fragment.tempContentId) {
                                bookmarkTitle = bookmark.title
                            }
                        }

                        // The !! throws when the fragment has no context, so this must run while
                        // the fragment is attached.
                        fragment.context!!.let {
                            val dialog = AlertDialog.Builder(it, R.style.MaterialThemeDialog)
                            dialog.setTitle(bookmarkTitle)
                            dialog.setMessage(R.string.bookmarks_delete_program)
                            dialog.setPositiveButton(R.string.bookmarks_delete_program_delete, BookmarksDeleteClickListener(fragment))
                            dialog.setNegativeButton(R.string.bookmarks_delete_program_cancel, BookmarksCancelClickListener)
                            val openDialog = dialog.create()
                            openDialog.show()
                        }
                    }
                }
            }
            Status.ERROR -> {
                Timber.d("currentVodInfo error: ${resourceVod.message}")
            }
            else -> {}
        }
    }
}
