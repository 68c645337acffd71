package com.belridex.companion.util.extension

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.util.GlideApp
import com.bumptech.glide.signature.ObjectKey

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

/**
 * Loads the image at url into this view. A cached image is kept for RemoteConfigs.image_cache_time
 * milliseconds: the cache key changes with each period.
 */
fun ImageView.loadUrl(url: String?) {
    val period = RemoteConfigs.image_cache_time.coerceAtLeast(1)
    GlideApp.with(this)
            .load(url)
            .signature(ObjectKey(System.currentTimeMillis() / period))
            .into(this)
}

private const val COLLAPSED_LINES = 3

/**
 * Shows text in at most COLLAPSED_LINES lines, ending with an ellipsis; a tap shows it all, the
 * next tap folds it again.
 */
fun TextView.setTextViewMore(text: String?) {
    this.text = text
    maxLines = COLLAPSED_LINES
    ellipsize = TextUtils.TruncateAt.END
    setOnClickListener {
        maxLines = if (maxLines == COLLAPSED_LINES) Int.MAX_VALUE else COLLAPSED_LINES
    }
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Scrolls so that the item at position sits in the middle of the list (as far as the list's ends
 * allow), sizing by the items on screen.
 */
fun RecyclerView.centerOn(position: Int) {
    val manager = layoutManager as? LinearLayoutManager
    if (manager == null) {
        scrollToPosition(position)
        return
    }
    val child = getChildAt(0)
    val offset = if (manager.orientation == RecyclerView.VERTICAL) {
        (height - (child?.height ?: 0)) / 2
    } else {
        (width - (child?.width ?: 0)) / 2
    }
    manager.scrollToPositionWithOffset(position, offset)
}
