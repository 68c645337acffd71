/*
 * Checks the key codes StandIns.box receives from Remote5 once it is connected, including a typed
 * letter sent as repeated number-key presses. It then checks a press from Remote4. keys() notes
 * how many codes the box already has, runs the action, waits for count more, and returns
 * everything after the earlier count.
 */
package pt.belmeria.iad.meoremote.presentation

import android.widget.EditText
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.StandIns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import pt.belmeria.iad.meoremote.Hub
import pt.belmeria.iad.meoremote.R
import pt.belmeria.iad.meoremote.control.CurrentConfiguration
import pt.belmeria.iad.meoremote.knownBox
import pt.belmeria.iad.meoremote.olderDevice
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager.STBConnectionState

@RunWith(CompanionTestRunner::class)
class RemoteTest {
    @After
    fun tearDown() = Hub.stop()

    /** The key codes the box receives while [act] runs, once [count] have arrived. */
    private fun keys(count: Int, act: () -> Unit): List<Int> {
        val before = StandIns.box.lastKeyCodes().size
        act()
        // The >= means extra codes are still returned, so the exact-list asserts fail if more
        // codes arrived than expected.
        Hub.run(10000) { StandIns.box.lastKeyCodes().size >= before + count }
        return StandIns.box.lastKeyCodes().drop(before)
    }

    @Test
    fun remote5ConnectsToTheKnownBoxAndSendsKeysAndTypingAndRemote4SendsKeys() {
        olderDevice()
        knownBox()
        val remote = Robolectric.buildActivity(Remote5::class.java).setup().get()
        Hub.run(20000) { CurrentConfiguration.getSTBState() == STBConnectionState.connected }
        assertEquals(listOf(0x0D), keys(1) { remote.findViewById(R.id.key_ok).performClick() })
        // "c" is the third letter on key 2
        assertEquals(listOf(0x32, 0x32, 0x32), keys(3) { (remote.findViewById(R.id.invisibileedittext) as EditText).setText("c") })

        // Remote4 is built after Remote5 in the same test, with no new wait for the connection.
        val older = Robolectric.buildActivity(Remote4::class.java).setup().get()
        assertEquals(listOf(0x37), keys(1) { older.findViewById<android.view.View>(R.id.key_num7).performClick() })
    }
}
