package com.belridex.companion.ui.common.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A vertical slider drawn as a rounded box filled from the bottom up to its value (min to max).
 * Dragging sets the value from the touch height and tells the listener.
 */
class BoxedVertical(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnValuesChangeListener {
        fun onPointsChanged(boxedPoints: BoxedVertical, value: Int)
        fun onStartTrackingTouch(boxedPoints: BoxedVertical)
        fun onStopTrackingTouch(boxedPoints: BoxedVertical)
    }

    var min = 0
    // The volume slider's steps: CompanionRepository.setVolume sends value * 4 for the box's 0-100.
    var max = 25
    private var currentValue = 0
    val value: Int
        get() = currentValue

    private var listener: OnValuesChangeListener? = null
    private val cornerRadius = 12f * resources.displayMetrics.density
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = accentColor(context) }
    private val clip = Path()
    private val box = RectF()

    fun setOnBoxedPointsChangeListener(listener: OnValuesChangeListener?) {
        this.listener = listener
    }

    /** Sets the value (kept within min..max) and tells the listener. */
    fun setValue(newValue: Int) {
        currentValue = newValue.coerceIn(min, max)
        invalidate()
        listener?.onPointsChanged(this, currentValue)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        box.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        canvas.drawRect(box, backgroundPaint)
        val range = (max - min).coerceAtLeast(1)
        val top = height - height * (currentValue - min).toFloat() / range
        canvas.drawRect(0f, top, width.toFloat(), height.toFloat(), progressPaint)
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this)
                setValue(valueAt(event.y))
            }
            MotionEvent.ACTION_MOVE -> setValue(valueAt(event.y))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setValue(valueAt(event.y))
                listener?.onStopTrackingTouch(this)
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    private fun valueAt(y: Float): Int {
        val fraction = if (height > 0) (height - y.coerceIn(0f, height.toFloat())) / height else 0f
        return min + Math.round(fraction * (max - min))
    }

    companion object {
        private fun accentColor(context: Context): Int {
            val attributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorAccent))
            val color = attributes.getColor(0, Color.DKGRAY)
            attributes.recycle()
            return color
        }
    }
}
