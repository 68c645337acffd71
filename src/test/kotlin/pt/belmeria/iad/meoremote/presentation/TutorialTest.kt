/*
 * With the terms not yet accepted, Remote5 shows DialogLegal. Accepting it starts Tutorial, and
 * ten forward presses reach the tut_10 page with forward hidden. After the tutorial is finished
 * and a cloud message has been stored, Remote5 is taken through pause to resume.
 * CloudMessageDialog then shows, and its OK clears the stored message.
 */
package pt.belmeria.iad.meoremote.presentation

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import pt.belmeria.iad.meoremote.Hub
import pt.belmeria.iad.meoremote.R
import pt.belmeria.iad.meoremote.control.CurrentConfiguration
import pt.belmeria.iad.meoremote.olderDevice
import pt.belmeria.iad.meoremote.started

@RunWith(CompanionTestRunner::class)
class TutorialTest {
    @After
    fun tearDown() = Hub.stop()

    @Test
    fun acceptedTermsLeadThroughTheTutorialAndThenTheCloudMessageShows() {
        // accepted = false is what makes the legal dialog appear on start.
        olderDevice(accepted = false)
        val remote = Robolectric.buildActivity(Remote5::class.java).setup()
        Hub.run(10000) { ShadowDialog.getLatestDialog() is DialogLegal }
        (ShadowDialog.getLatestDialog() as DialogLegal).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val tutorial = launch(started(Tutorial::class.java)!!)
        // Ten forward presses end on tut_10, where the forward button is invisible.
        repeat(10) { tutorial.findViewById<View>(R.id.b_forward).performClick() }
        assertEquals(tutorial.getString(R.string.tut_10), tutorial.findViewById<TextView>(R.id.first_text).text.toString())
        assertEquals(View.INVISIBLE, tutorial.findViewById<View>(R.id.b_forward).visibility)
        tutorial.finish()

        val app = RuntimeEnvironment.getApplication()
        // The restart below happens only after a cloud message is stored, so the resumed screen
        // has one to show.
        Hub.run(15000) { CurrentConfiguration.getCloudMessage(app) != null }
        // The dialog is looked for only after this full restart cycle of the remote.
        remote.pause().stop().restart().start().resume()
        Hub.run(5000) { ShadowDialog.getLatestDialog() is CloudMessageDialog }
        val message = ShadowDialog.getLatestDialog() as CloudMessageDialog
        assertEquals("Novos canais", message.findViewById<TextView>(R.id.cloudmessagedialog_title).text.toString())
        message.findViewById<View>(R.id.cloudmessagedialog_ok).performClick()
        // OK in the dialog clears the stored message, so it reads back as null.
        assertNull(CurrentConfiguration.getCloudMessage(app))
    }
}
