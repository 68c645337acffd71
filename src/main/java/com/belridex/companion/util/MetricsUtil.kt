/*
 * Converts between density-independent pixels and physical pixels for the screen. The two Float
 * methods scale by densityDpi / DENSITY_DEFAULT (160). When no Context is given, they fall back to
 * the system display metrics. dpToPx delegates to TypedValue and returns an Int.
 */
package com.belridex.companion.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

object MetricsUtil {

    /**
     * toInt truncates toward zero, so 1.5 px becomes 1.
     */
    fun dpToPx(context: Context, dp: Int): Int{
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics)
            .toInt()
    }

    fun convertDpToPixel(dp: Float, context: Context?): Float {
        return if (context != null){
            val resources = context.resources
            val metrics = resources.displayMetrics
            // At 480 dpi the factor is 3, so 10 dp gives 30 px.
            dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        } else{
            val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
            dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }
    }

    fun convertPixelsToDp(px: Float, context: Context?): Float {
        return if (context != null) {
            val resources = context.resources
            val metrics = resources.displayMetrics
            // This is the inverse of the scale above: 30 px at 480 dpi gives 10 dp.
            px / (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        } else {
            val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
            px / (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }
    }

}
