/*
 * Tests the remote's keyboard screen, opened from the remote page's menu. Each character typed or
 * pasted into the search box, and each deletion, is sent to the box as a key. The channel list
 * filters by the typed text, and tapping a row tunes the box and closes the screen. The channel
 * seen when the test class is built is tuned back afterwards, so that later tests find the box
 * where it was.
 */
package com.belridex.companion.ui.remote

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.idleFor
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.keysSent
import com.belridex.companion.ui.main.open
import com.belridex.companion.ui.main.remotePage
import com.belridex.companion.ui.main.startPaired
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(CompanionTestRunner::class)
class RemoteKeyboardActivityTest {
    @get:Rule
    val screens = ClosesScreens()

    /**
     * Read when JUnit builds the test instance, which happens before the test changes channel, so
     * tuneBack restores the channel the box had.
     */
    private val channel = StandIns.box.channel()

    @After
    fun tuneBack() {
        CompanionRepository(StandIns.BOX_IP).tuneChannelByPosition(channel)
        idleFor(3000) { StandIns.box.channel() == channel }
    }

    @Test
    fun typedCharactersReachTheBoxAndTheChannelListFiltersAndTunes() {
        val main = startPaired()
        remotePage(main, 1)
        shadowOf(main).clickMenuItem(R.id.item_remote_menu_keyboard)
        val keyboard = open(nextStarted()!!) as RemoteKeyboardActivity
        val box = keyboard.findViewById<EditText>(R.id.edtSearchBox)
        val list = keyboard.findViewById<RecyclerView>(R.id.searchResultsList)
        // Idles the main looper for 50 ms so that a pending filter reaches the list, then reads
        // the text1 of each laid-out row.
        fun titles(): List<String> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text1).text.toString() }
        }

        // Each appended character reaches the box as its own key.
        assertEquals(listOf("c", "i"), keysSent(2) { box.append("c"); box.append("i") })
        idleFor(3000) { titles().size == 2 }
        // The text "ci" leaves exactly these two channels.
        assertEquals(listOf("Cine Clube", "Notícias 24"), titles())
        // Deleting the second character sends back and leaves "c", which matches more channels.
        assertEquals(listOf("back"), keysSent(1) { box.text!!.delete(1, 2) })
        idleFor(3000) { titles().size > 2 }
        assertEquals("Canal Dois", titles().first())
        // a paste sends each of its characters
        assertEquals(listOf("a", "n"), keysSent(2) { box.append("an") })

        // The text is now "can". Tapping its first row tunes the box to position "2" and finishes
        // the keyboard screen.
        list.getChildAt(0).performClick()
        idleFor(3000) { StandIns.box.channel() == "2" }
        assertEquals("2", StandIns.box.channel())
        assertTrue(keyboard.isFinishing)
    }
}
