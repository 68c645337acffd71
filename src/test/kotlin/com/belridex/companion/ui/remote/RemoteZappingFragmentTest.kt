package com.belridex.companion.ui.remote

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.idleFor
import com.belridex.companion.ui.common.customviews.BoxedVertical
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.remotePage
import com.belridex.companion.ui.main.startPaired
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(CompanionTestRunner::class)
class RemoteZappingFragmentTest {
    @get:Rule
    val screens = ClosesScreens()

    private val box = StandIns.box
    private val channel = box.channel()
    private val volume = box.volume()

    @After
    fun restoreTheBox() {
        CompanionRepository(StandIns.BOX_IP).tuneChannelByPosition(channel)
        // The box reports four times the value passed to setVolume, so volume / 4 returns it to
        // the recorded reading.
        CompanionRepository(StandIns.BOX_IP).setVolume(volume / 4)
        idleFor(3000) { box.channel() == channel && box.volume() == volume }
    }

    /**
     * Dispatches a single touch event straight to the view, at its horizontal centre and the given
     * y. Down time and event time are both the current uptime, so the slider's own touch handling
     * runs.
     */
    private fun touch(view: View, action: Int, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.width / 2f, y, 0))
    }

    @Test
    fun digitsChannelKeysMuteVolumeAndChipsReachTheBox() {
        val main = startPaired()
        val view = remotePage(main, 2).requireView()
        fun tap(id: Int) = view.findViewById<View>(id).performClick()

        tap(R.id.tvKey3)
        idleFor(3000) { box.channel() == "3" }
        assertEquals("3", box.channel())
        // Channel up from 3 gives 4, and channel down then gives 3 again.
        tap(R.id.btnChannelUp)
        idleFor(3000) { box.channel() == "4" }
        assertEquals("4", box.channel())
        tap(R.id.btnChannelDown)
        idleFor(3000) { box.channel() == "3" }
        assertEquals("3", box.channel())

        tap(R.id.btnMute)
        idleFor(3000) { box.muted() }
        assertTrue(box.muted())
        // Mute toggles, so a second tap must leave the box unmuted.
        tap(R.id.btnMute)
        idleFor(3000) { !box.muted() }

        // the slider at 60% of its height: the box at 60% of its volume, and the slider still there after the next poll
        val slider = view.findViewById<BoxedVertical>(R.id.seekBarVolume)
        // y grows downward, so a touch at 0.4 of the height from the top sits 60% up the slider.
        // Down, 300 ms, then up at the same point.
        touch(slider, MotionEvent.ACTION_DOWN, slider.height * 0.4f)
        idleFor(300)
        touch(slider, MotionEvent.ACTION_UP, slider.height * 0.4f)
        idleFor(3000) { box.volume() == 60 }
        assertEquals(60, box.volume())
        // The box's 60 is 15 on the model's scale, one quarter, so both the model and the slider
        // must read 15.
        idleFor(10000) { main.viewModel.currentVolume == 15 }
        assertEquals(15, slider.value)

        // Advances the main looper by HIDE_CHIPS_VIEW_TIMEOUT before the digit tap that should
        // bring up the chips.
        ShadowLooper.idleMainLooper(RemoteZappingFragment.HIDE_CHIPS_VIEW_TIMEOUT, TimeUnit.MILLISECONDS)
        tap(R.id.tvKey1)
        val chips = view.findViewById<ChipGroup>(R.id.chipCloud)
        fun shown() = (0 until chips.childCount).map { chips.getChildAt(it) as Chip }
        // Tapping 1 must show exactly three chips, named as asserted below.
        idleFor(3000) { shown().size == 3 }
        assertEquals(listOf("Canal Um", "Som e Imagem", "Casa e Vida"), shown().map { it.text })
        idleFor(1600)
        // Tapping the "Som e Imagem" chip must tune the box to channel 10.
        shown().first { it.text == "Som e Imagem" }.performClick()
        idleFor(3000) { box.channel() == "10" }
        assertEquals("10", box.channel())
    }
}
