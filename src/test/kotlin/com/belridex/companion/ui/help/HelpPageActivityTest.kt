/*
 * Drives the app from launch through the pairing screen's help button to the help page. It then
 * checks that sending feedback starts a chooser wrapping a mailto email, addressed to the remotely
 * configured feedback address and carrying a version string in its body.
 */
package com.belridex.companion.ui.help

import android.content.Intent
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.launch.atHome
import com.belridex.companion.ui.launch.click
import com.belridex.companion.ui.launch.opened
import com.belridex.companion.ui.launch.startApp
import com.belridex.companion.ui.pairing.PairingActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(CompanionTestRunner::class)
class HelpPageActivityTest {

    @Test
    fun feedbackGoesOutAsAnEmail() {
        atHome()
        startApp()
        click(opened<PairingActivity>(), R.id.btnHelp)
        click(opened<HelpPageActivity>(), R.id.textSendFeedback)
        // The click on the feedback text is expected to start the chooser as the next started
        // intent; the `!!` fails the test if nothing was started.
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf(RemoteConfigs.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The body must contain 4.3.1, the same value atHome stores as saved_app_version by
        // default.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("4.3.1"))
    }
}
