/*
 * Shows a floating label above the thumb while the user drags. The constructor installs one
 * internal change listener on the superclass. That listener passes every event on to the caller's
 * listener, held in userListener, and then opens, moves or closes the PopupWindow. The label text
 * comes from hintListener, or is the plain progress number when none is set. Progress changes only
 * move a popup that is already showing, so showPopup must run first, on start of tracking. The
 * position is worked out again from the view's screen location on every update.
 */
package com.belridex.companion.ui.common.customviews.seekbarhint

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A SeekBar that, while the user drags it, shows a hint above the thumb with the text the
 * OnSeekBarHintProgressChangeListener gives for the progress.
 */
class SeekBarHint(context: Context, attrs: AttributeSet? = null) : AppCompatSeekBar(context, attrs) {

    interface OnSeekBarHintProgressChangeListener {
        fun onHintTextChanged(seekBarHint: SeekBarHint?, progress: Int): String
    }

    private var hintListener: OnSeekBarHintProgressChangeListener? = null
    private var userListener: OnSeekBarChangeListener? = null
    private val hintView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.argb(0xCC, 0x20, 0x20, 0x20))
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }
    private val popup = PopupWindow(hintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    init {
        // Must call super, because the override below only stores the listener in userListener and
        // would never install this one.
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                userListener?.onProgressChanged(seekBar, progress, fromUser)
                if (popup.isShowing) {
                    updatePopup(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                userListener?.onStartTrackingTouch(seekBar)
                showPopup()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                userListener?.onStopTrackingTouch(seekBar)
                hidePopup()
            }
        })
    }

    fun setOnProgressChangeListener(listener: OnSeekBarHintProgressChangeListener?) {
        hintListener = listener
    }

    /**
     * Replaces only the forwarded listener. The internal one set in init stays on the superclass,
     * so the hint keeps working.
     */
    override fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        userListener = listener
    }

    fun showPopup() {
        // Without a window token there is no window to anchor the popup to, so nothing is shown.
        if (windowToken == null) {
            return
        }
        hintView.text = hintText(progress)
        // Measuring first gives popupX and popupY the measured size of the new text. Without it
        // they would use a stale size, or zero on the first show.
        hintView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        popup.showAtLocation(this, Gravity.NO_GRAVITY, popupX(), popupY())
    }

    fun hidePopup() {
        if (popup.isShowing) {
            popup.dismiss()
        }
    }

    /**
     * Dismisses the popup before the view leaves its window, so it is not left on screen without
     * its anchor.
     */
    override fun onDetachedFromWindow() {
        hidePopup()
        super.onDetachedFromWindow()
    }

    private fun updatePopup(progress: Int) {
        hintView.text = hintText(progress)
        hintView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        // A width and height of -1 keep the popup's current size and change only its position.
        popup.update(popupX(), popupY(), -1, -1)
    }

    private fun hintText(progress: Int): String =
            hintListener?.onHintTextChanged(this, progress) ?: progress.toString()

    /** Screen x that centres the hint over the thumb. */
    private fun popupX(): Int {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // Example: left on screen 100, width 432, padding 16 on each side gives a track of 400.
        // Progress 25 of max 100 gives 0.25. A hint 60 wide then lands at 100 + 16 + 100 - 30 =
        // 186. A max of 0 is treated as fraction 0, which avoids dividing by zero.
        val track = width - paddingLeft - paddingRight
        val fraction = if (max > 0) progress.toFloat() / max else 0f
        return location[0] + paddingLeft + (track * fraction).toInt() - hintView.measuredWidth / 2
    }

    private fun popupY(): Int {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // Puts the hint's bottom edge on the bar's top edge: a top at 800 and a hint 40 high give
        // 760.
        return location[1] - hintView.measuredHeight
    }
}
