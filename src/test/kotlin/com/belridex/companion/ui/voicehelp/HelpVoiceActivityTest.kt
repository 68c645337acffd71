/*
 * Opens the voice help screen from remote page 0 and reads its rows as pairs: the joined title and
 * entry text, and the row's view. One test checks the first four rows and that tapping "Mudar para
 * o canal 5" tunes the box to 5. The other opens a marker page before each of two sentences. After
 * "Canal seguinte" the box has opened ASR.aspx, while after "Mudar para o canal 5" the marker is
 * still the last page opened. The teardown retunes to the channel read at construction and sends
 * "exit".
 */
package com.belridex.companion.ui.voicehelp

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.idleFor
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.open
import com.belridex.companion.ui.main.remotePage
import com.belridex.companion.ui.main.startPaired
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(CompanionTestRunner::class)
class HelpVoiceActivityTest {
    @get:Rule
    val screens = ClosesScreens()

    private val channel = StandIns.box.channel()

    @After
    fun tuneBack() {
        CompanionRepository(StandIns.BOX_IP).tuneChannelByPosition(channel)
        CompanionRepository(StandIns.BOX_IP).sendRemoteKey("exit")
        idleFor(3000) { StandIns.box.channel() == channel }
    }

    /** The help screen opened from the voice page, with its rows once listed. */
    private fun openHelp(): () -> List<Pair<String, View>> {
        remotePage(startPaired(), 0).requireView().findViewById<View>(R.id.ll_go_help).performClick()
        val list = (open(nextStarted()!!) as HelpVoiceActivity).findViewById<RecyclerView>(R.id.helpList)
        val rows = {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            (0 until list.childCount).map { list.getChildAt(it) }.map {
                // Title and entry texts are joined with no separator, so a row is matched by its
                // whole joined text.
                listOf(R.id.title, R.id.entry).joinToString("") { id -> it.findViewById<TextView>(id).text } to it
            }
        }
        idleFor(5000) { rows().isNotEmpty() }
        return rows
    }

    @Test
    fun exampleSentencesListAndATappedOneIsSentAsIfSpoken() {
        val rows = openHelp()
        assertEquals(listOf("Televisão", "Mudar para o canal 5", "Põe na Notícias 24", "Canal seguinte"), rows().take(4).map { it.first })

        rows().first { it.first == "Mudar para o canal 5" }.second.performClick()
        idleFor(10000) { StandIns.box.channel() == "5" }
        assertEquals("5", StandIns.box.channel())
    }

    @Test
    fun theVoiceAppIsOpenedOnlyWhenTheBoxDoesNotShowIt() {
        val box = CompanionRepository(StandIns.BOX_IP)
        box.sendRemoteKey("exit")
        val rows = openHelp()
        val marker = "http://marker.example/?__MPFLayer=6"
        // Each pair gives a sentence and the text the last opened page must contain after that
        // sentence is tapped.
        for ((sentence, opened) in listOf("Canal seguinte" to "ASR.aspx", "Mudar para o canal 5" to marker)) {
            box.openApp(marker)
            // The marker must be the last page opened before each tap, so the check afterwards
            // reflects only what the tap caused.
            idleFor(3000) { StandIns.box.lastOpen() == marker }
            val before = StandIns.box.channel()
            rows().first { it.first == sentence }.second.performClick()
            // Waits for the channel to change, then idles another 500 so a page opened after the
            // tune can arrive before the assert.
            idleFor(10000) { StandIns.box.channel() != before }
            idleFor(500)
            assertTrue(StandIns.box.lastOpen(), StandIns.box.lastOpen().contains(opened))
        }
    }
}
