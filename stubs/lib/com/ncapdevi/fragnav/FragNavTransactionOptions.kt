// Stand-in for FragNav's transaction options (com.ncapdevi:frag-nav, not on Maven Central).
package com.ncapdevi.fragnav

import androidx.annotation.AnimRes
import androidx.fragment.app.FragmentTransaction

/**
 * Unlike FragNav's options, has no shared elements, transition style, reordering or bread crumb
 * titles.
 */
class FragNavTransactionOptions private constructor(builder: Builder) {
    val transition = builder.transition
    @AnimRes val enterAnimation = builder.enterAnimation
    @AnimRes val exitAnimation = builder.exitAnimation
    @AnimRes val popEnterAnimation = builder.popEnterAnimation
    @AnimRes val popExitAnimation = builder.popExitAnimation
    val allowStateLoss = builder.allowStateLoss

    class Builder {
        var transition = FragmentTransaction.TRANSIT_NONE
        var enterAnimation = 0
        var exitAnimation = 0
        var popEnterAnimation = 0
        var popExitAnimation = 0
        var allowStateLoss = false

        fun transition(transition: Int) = apply { this.transition = transition }

        fun customAnimations(@AnimRes enter: Int, @AnimRes exit: Int, @AnimRes popEnter: Int, @AnimRes popExit: Int) = apply {
            enterAnimation = enter
            exitAnimation = exit
            popEnterAnimation = popEnter
            popExitAnimation = popExit
        }

        fun allowStateLoss(allow: Boolean) = apply { allowStateLoss = allow }

        fun build() = FragNavTransactionOptions(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
