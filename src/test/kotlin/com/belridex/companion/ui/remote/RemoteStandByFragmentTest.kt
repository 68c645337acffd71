package com.belridex.companion.ui.remote

import android.view.View
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.idleFor
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.keysSent
import com.belridex.companion.ui.main.open
import com.belridex.companion.ui.main.remotePage
import com.belridex.companion.ui.main.startPaired
import com.belridex.companion.ui.pairing.StandByActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(CompanionTestRunner::class)
class RemoteStandByFragmentTest {
    @get:Rule
    val screens = ClosesScreens()

    @After
    fun wakeTheBox() {
        CompanionRepository(StandIns.BOX_IP).sendRemoteKey(RemoteKey.KEY_POWER_ON.value)
        idleFor(3000) { StandIns.box.awake() }
    }

    @Test
    fun aShortTapOnlyShowsTheHintAndALongPressTurnsTheBoxOffIntoStandBy() {
        // Index 3 of the remote pages is the page this test drives.
        val view = remotePage(startPaired(), 3).requireView()
        val power = view.findViewById<View>(R.id.ivPowerOn)
        val hint = view.findViewById<View>(R.id.tvSwitchOffHint)

        assertEquals(View.GONE, hint.visibility)
        // A short tap must reach the box with no key at all, which keysSent(0) checks as an empty
        // list.
        assertEquals(emptyList<String>(), keysSent(0) { power.performClick() })
        assertEquals(View.VISIBLE, hint.visibility)
        // Advancing the main looper by exactly HIDE_HINT_TIMEOUT must be enough to hide the hint
        // again. The box must still be awake after it.
        ShadowLooper.idleMainLooper(RemoteStandByFragment.HIDE_HINT_TIMEOUT, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, hint.visibility)
        assertTrue(StandIns.box.awake())
        // Clears the record of started activities, so nextStarted below returns the activity
        // started by the long press and nothing earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()

        assertEquals(listOf("poweroff"), keysSent(1) { power.performLongClick() })
        assertFalse(StandIns.box.awake())
        val standBy = nextStarted()!!
        assertEquals(StandByActivity::class.java.name, standBy.component?.className)
        open(standBy)
    }
}
