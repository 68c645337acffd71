/*
 * Checks that sharing a YouTube short link to the paired app as plain text first sends the back
 * key to the box. It then opens that video's page on the box, and the test asserts the exact page
 * address.
 */
package com.belridex.companion.ui.launch

import android.content.Intent
import android.os.Looper
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.StandIns
import com.belridex.companion.idleFor
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.startPaired
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(CompanionTestRunner::class)
class YoutubeShareTest {
    @get:Rule
    val screens = ClosesScreens()

    @Test
    fun aSharedLinkSendsBackThenOpensTheVideoOnTheBox() {
        // A fresh id from nanoTime keeps the wait below from matching a page an earlier test
        // opened.
        val id = "v${System.nanoTime()}"
        val keys = StandIns.box.lastKeys()
        startPaired(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://youtu.be/$id"))
        // Each poll also advances the main looper by 200 ms, so main-thread work posted with a
        // delay gets to run.
        idleFor(8000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); StandIns.box.lastOpen()?.contains(id) == true }
        val sent = StandIns.box.lastKeys()
        // The key list must differ from the one taken before the share, and its last key must be
        // "back".
        assertTrue(sent != keys && sent.last() == "back")
        assertEquals("page:https://youtube.iptv.example/Video.aspx?id=$id&type=MESSAGE-WRITE&application=remote-android" +
            "&version=3&ch=\$(ch)&parentcategory=RELATED&index=0", StandIns.box.lastOpen())
    }
}
