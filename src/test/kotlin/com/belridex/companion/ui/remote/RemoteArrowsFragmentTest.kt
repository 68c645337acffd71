package com.belridex.companion.ui.remote

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.ui.common.customviews.CounterFab
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.keysSent
import com.belridex.companion.ui.main.remotePage
import com.belridex.companion.ui.main.startPaired
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(CompanionTestRunner::class)
class RemoteArrowsFragmentTest {
    @get:Rule
    val screens = ClosesScreens()

    @After
    fun playAgain() {
        CompanionRepository(StandIns.BOX_IP).sendRemoteKey(RemoteKey.KEY_PLAY.value)
    }

    /**
     * Sends down, move and up events 20 ms apart from the view's centre. The move lands at half
     * the offset and the up at the full offset, so for dx = -300 the x runs centre, centre - 150,
     * centre - 300.
     */
    private fun swipe(view: View, dx: Float, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x + dx * i / 2, y + dy * i / 2, 0))
        }
    }

    @Test
    fun padKeysAndSwipesReachTheBoxAndFastForwardAndRewindCountPresses() {
        // Page 1 of the remote holds the arrow pad.
        val view = remotePage(startPaired(), 1).requireView()
        // the pad and its keys take room on the screen, each key inside the pad
        val pad = view.findViewById<View>(R.id.arrowsContainer)
        for (id in listOf(R.id.btnUp, R.id.btnDown, R.id.btnLeft, R.id.btnRight, R.id.btnOk)) {
            val key = view.findViewById<View>(id)
            // Each key has a size and lies within the pad's height, so it is both shown and
            // reachable.
            assertTrue(key.width > 0 && key.height > 0 && key.top >= 0 && key.bottom <= pad.height)
        }
        val buttons = listOf(R.id.btnUp, R.id.btnDown, R.id.btnLeft, R.id.btnRight, R.id.btnOk, R.id.tvMenu, R.id.btnBack, R.id.btnPlayPause)
        assertEquals(listOf("up", "down", "left", "right", "select", "menu", "back", "playpause"),
            keysSent(buttons.size) { buttons.forEach { view.findViewById<View>(it).performClick() } })
        // A single click on info sends two keys, back and then info.
        assertEquals(listOf("back", "info"), keysSent(2) { view.findViewById<View>(R.id.btnInfo).performClick() })
        // a long press that sends its own key leaves the next tap its own key too
        assertEquals(listOf("exit", "up"), keysSent(2) {
            view.findViewById<View>(R.id.btnBack).performLongClick(); view.findViewById<View>(R.id.btnUp).performClick()
        })

        // Swipes up, down, left and right across the pad map to the arrow keys in that order.
        assertEquals(listOf("up", "down", "left", "right"), keysSent(4) {
            swipe(pad, 0f, -300f); swipe(pad, 0f, 300f); swipe(pad, -300f, 0f); swipe(pad, 300f, 0f)
        })

        val fwd = view.findViewById<CounterFab>(R.id.arrows_btnFwd)
        val rwd = view.findViewById<CounterFab>(R.id.arrows_btnRwd)
        val counts = mutableListOf<Int>()
        val keys = keysSent(5) {
            // Fast-forward counts read 2, 3, 4 and 4: the fourth press leaves the count at 4.
            // Rewind then shows 2 and resets fast-forward to 0. Each of the five presses still
            // sends one key.
            repeat(4) { fwd.performClick(); counts += fwd.count }
            rwd.performClick(); counts += fwd.count; counts += rwd.count
        }
        assertEquals(listOf(2, 3, 4, 4, 0, 2), counts)
        assertEquals(listOf("ffwd", "ffwd", "ffwd", "ffwd", "rwd"), keys)
    }
}
