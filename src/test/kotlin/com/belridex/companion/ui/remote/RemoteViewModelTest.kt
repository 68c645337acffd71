package com.belridex.companion.ui.remote

import android.view.View
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.companion.RemoteKey
import com.belridex.companion.idleFor
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.remotePage
import com.belridex.companion.ui.main.startPaired
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.box.BoxServer

/** RemoteViewModel's key, tune, volume, voice-text and info calls, as the running app holds it. */
@RunWith(CompanionTestRunner::class)
class RemoteViewModelTest {
    @get:Rule
    val screens = ClosesScreens()

    private val box = StandIns.box
    /**
     * Read once per test instance, before the test runs, so the teardown can tune back to it.
     */
    private val channel = box.channel()
    /**
     * Only the first test starts a second server, so the teardown stops it only when it is set.
     */
    private var other: BoxServer? = null

    @After
    fun restore() {
        other?.stop()
        CompanionRepository(StandIns.BOX_IP).tuneChannelByPosition(channel)
        CompanionRepository(StandIns.BOX_IP).sendRemoteKey("exit")
        idleFor(3000) { box.channel() == channel }
    }

    @Test
    fun keyTuneVolumeAndVoiceTextGoToTheBoxInUseAndNowhereWithoutOne() {
        val main = startPaired()
        val model = main.viewModel
        remotePage(main, 0)
        other = BoxServer.start("127.0.10.65", BoxServer.DEFAULT_PORT)
        val second = other!!
        // A snapshot of the shared box's keys, compared at the end to prove that no call went
        // there.
        val keysBefore = box.lastKeys()
        // From here on, the model's calls must reach the server at the second address and not the
        // shared box.
        model.setStb(Stb(StandIns.GATEWAY_MAC, "127.0.10.65", boxName = "Bedroom", boxType = "D", boxGuid = "uuid:second", inUse = 1))

        model.sendRemoteKey(RemoteKey.KEY_MUTE)
        model.tuneChannelByPosition("7")
        model.setVolume(5)
        // The box reports four times the level given to setVolume, so setVolume(5) reads back as
        // 20.
        idleFor(5000) { second.muted() && second.channel() == "7" && second.volume() == 20 }
        assertEquals(listOf(true, "7", 20), listOf(second.muted(), second.channel(), second.volume()))
        // The spoken text "canal 9" must end with the second box tuned to channel 9.
        model.setSpeechText("canal 9")
        idleFor(10000) { second.channel() == "9" }
        assertEquals("9", second.channel())

        // With no box set, a second mute and a tune to 3 must go nowhere. The second box stays
        // muted and on 9, where another mute reaching it would have toggled it off.
        model.setStb(null)
        model.sendRemoteKey(RemoteKey.KEY_MUTE)
        model.tuneChannelByPosition("3")
        // Idles for 1000 with no condition, giving any stray call time to arrive before the
        // asserts.
        idleFor(1000)
        assertEquals(listOf(true, "9"), listOf(second.muted(), second.channel()))
        assertEquals(keysBefore, box.lastKeys())
    }

    @Test
    fun aLongPressOnInfoOpensWhatIsOnOnTheBox() {
        val main = startPaired()
        val info = remotePage(main, 1).requireView().findViewById<View>(R.id.btnInfo)
        // Waits until the current program info lists programs before the long press reads it.
        idleFor(10000) { main.viewModel.currentProgramInfo.value?.data?.programsList?.isNotEmpty() == true }
        info.performLongClick()
        // The expected URL is the episode page with isnow=true. The t and c values may vary, and
        // further parameters may come between them.
        val page = Regex("page:http://pit\\.iptv\\.example/Default\\.aspx\\?p=episode&t=[^&]+&c=[A-Z0-9]+&.*&isnow=true&.*")
        idleFor(5000) { box.lastOpen()?.matches(page) == true }
        // Passes the last opened value as the failure message, so a mismatch shows what was
        // actually opened.
        assertTrue(box.lastOpen(), box.lastOpen()!!.matches(page))
    }
}
