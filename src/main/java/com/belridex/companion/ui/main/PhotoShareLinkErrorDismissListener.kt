/*
 * Dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package com.belridex.companion.ui.main

import android.content.DialogInterface

internal object PhotoShareLinkErrorDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
