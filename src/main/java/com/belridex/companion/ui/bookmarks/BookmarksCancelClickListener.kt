package com.belridex.companion.ui.bookmarks

import android.content.DialogInterface

/**
 * Negative button of the "no longer available" dialog: keeps the bookmark.
 */
internal object BookmarksCancelClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
