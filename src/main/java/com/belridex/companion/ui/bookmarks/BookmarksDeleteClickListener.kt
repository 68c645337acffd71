package com.belridex.companion.ui.bookmarks

import android.content.DialogInterface

/**
 * Positive button of the "no longer available" dialog: removes the bookmark that was tapped.
 */
internal class BookmarksDeleteClickListener(private val fragment: BookmarksFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.tempContentId?.let { fragment.viewModel.removeBookmark(it) }
        dialog?.dismiss()
    }
}
