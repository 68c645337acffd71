/*
 * Turns flings on a ConstraintLayout into swipe callbacks on an optional SwipeListener, while
 * children can still receive taps. One GestureDetector sees every event, from both
 * onInterceptTouchEvent and onTouchEvent. Its listener picks the direction by the larger axis of
 * travel and fires only when both distance and velocity exceed 100. While a gesture runs, the
 * parent is asked not to intercept; on up or cancel that request is lifted and onTouchUp is
 * called.
 */
package com.belridex.companion.ui.common.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import timber.log.Timber

class SwipabbleView : ConstraintLayout {
    lateinit var gestureDetector: GestureDetector
    var swipeListener: SwipeListener? = null
    companion object {
        /**
         * Both thresholds are compared with raw pixel distance and pixels-per-second velocity, not
         * density-scaled values.
         */
        private var SWIPE_THRESHOLD = 100
        private var SWIPE_VELOCITY_THRESHOLD = 100
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * All three constructors call this, so the lateinit detector exists before any touch event
     * reads it.
     */
    private fun init(context: Context, attrs: AttributeSet?){
        gestureDetector = GestureDetector(context, GestureListener())
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        Timber.d("OnSwipeIntercept")
        // When the detector reports a fling during interception, this view takes the rest of the
        // gesture from the child.
        var result = gestureDetector.onTouchEvent(e)
        // Forcing false on down and cancel lets the child still receive the down, so taps on
        // children keep working.
        when (e.action) {
            MotionEvent.ACTION_DOWN -> { result = false}
            MotionEvent.ACTION_CANCEL -> {  result = false}
        }
        // Up or cancel ends the gesture, so the listener is told and the parent may intercept
        // again.
        if(e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL){
            swipeListener?.onTouchUp()
            parent.requestDisallowInterceptTouchEvent(false)
        } else {
            //keeps the parent from intercepting while the gesture is in progress
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return result
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // onDown returning true makes this return true for down, so the view keeps receiving the
        // rest of the gesture.
        return gestureDetector.onTouchEvent(event)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                // Example: diffX -150, diffY 40 and velocityX -800 take the horizontal branch and
                // call onSwipeLeft. When both distances are equal, the vertical branch is taken.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(
                            velocityX
                        ) > SWIPE_VELOCITY_THRESHOLD
                    ) {
                        // An exception from the listener is logged, and the fling still counts as
                        // handled.
                        try {
                            if (diffX > 0) {
                                swipeListener?.onSwipeRight()
                            } else {
                                swipeListener?.onSwipeLeft()
                            }
                        } catch (e: Exception) {
                            Timber.e(e, "Swipe listener failed")
                        }
                        result = true
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(
                        velocityY
                    ) > SWIPE_VELOCITY_THRESHOLD
                ) {
                    try {
                        if (diffY > 0) {
                            swipeListener?.onSwipeDown()
                        } else {
                            swipeListener?.onSwipeUp()
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "Swipe listener failed")
                    }
                    result = true
                }
            } catch (exception: Exception) {
            }
            return result
        }
    }

    /**
     * Every method has an empty default body, so implementers override only the callbacks they
     * need.
     */
    interface SwipeListener {
        fun onSwipeRight(){}
        fun onSwipeLeft(){}
        fun onSwipeUp(){}
        fun onSwipeDown(){}
        fun onTouchUp(){}
    }
}
