/*
 * Tweets and then posts to Facebook what the box is showing. Settings from
 * stubs/twitter4j.properties are set as system properties with a "twitter4j." prefix for the test
 * and cleared in tearDown, along with facebook.user. Twitter sign-in goes through pin(), which
 * posts the sign-in form over HTTP and reads the PIN from the reply. share() opens SocialActivity,
 * which shows DialogProgramDetails2; its buttons lead to TwitterActivity3 or
 * PostCurrentProgramOnFacebook. There, SocialMessageDialog sends, and success is an alert reading
 * "Mensagem enviada.".
 */
package pt.belmeria.iad.meoremote.social

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.StandIns
import com.belridex.companion.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import pt.belmeria.iad.meoremote.Hub
import pt.belmeria.iad.meoremote.R
import pt.belmeria.iad.meoremote.control.CurrentConfiguration
import pt.belmeria.iad.meoremote.control.MeoRemoteControl
import pt.belmeria.iad.meoremote.epg.DialogProgramDetails2
import pt.belmeria.iad.meoremote.knownBox
import pt.belmeria.iad.meoremote.olderDevice
import pt.belmeria.iad.meoremote.social.facebook.PostCurrentProgramOnFacebook
import pt.belmeria.iad.meoremote.social.twitter.TwitterActivity3
import pt.belmeria.iad.meoremote.social.twitter.TwitterWrapper
import pt.belmeria.iad.meoremote.started
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager.STBConnectionState
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Properties

@RunWith(CompanionTestRunner::class)
class SocialTest {
    /**
     * Read when each test instance is made, from a path relative to the working directory. A
     * missing file throws before any test runs.
     */
    private val twitter4j = Properties().apply { File("stubs/twitter4j.properties").reader().use { load(it) } }

    @After
    fun tearDown() {
        // Clears every key under the same prefix that the test set.
        twitter4j.keys.forEach { System.clearProperty("twitter4j.$it") }
        System.clearProperty("facebook.user")
        Hub.stop()
    }

    private inline fun <reified T : Dialog> latest(): T { Hub.run(30000) { ShadowDialog.getLatestDialog() is T }; return ShadowDialog.getLatestDialog() as T }
    /**
     * False while there is no alert, and also when the alert's message differs.
     */
    private fun sent(): Boolean = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message == "Mensagem enviada." } == true

    /** The user allows the app on the Twitter sign-in page that [url] opens, and reads the PIN it shows. */
    private fun pin(url: String): String {
        // The token is everything after "oauth_token=" in the url. %5B and %5D are URL-encoded
        // brackets, and the password is URL-encoded before it goes into the form.
        val form = "oauth_token=" + url.substringAfter("oauth_token=") + "&session%5Busername_or_email%5D=anasilva&session%5Bpassword%5D=" + URLEncoder.encode("segredo1", "UTF-8")
        // The form is posted to the url with its query removed.
        val c = URL(url.substringBefore('?')).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.toByteArray()) }
        // Takes the digits in the first code element of the reply. The !! fails the test if the
        // page has none.
        return Regex("<code>(\\d+)</code>").find(c.inputStream.reader().readText())!!.groupValues[1]
    }

    /** Starts SocialActivity as its manifest entry takes it and shares what the box shows through [button] of its details. */
    private fun share(button: Int): String {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SocialActivity::class.java, Intent(app, SocialActivity::class.java)).setup()
        val details = latest<DialogProgramDetails2>()
        val title = details.findViewById<TextView>(R.id.prog_name).text.toString()
        details.findViewById<View>(button).performClick()
        return title
    }

    @Test
    fun whatIsOnTvIsTweetedAndPostedToFacebook() {
        twitter4j.forEach { (k, v) -> System.setProperty("twitter4j.$k", v.toString()) }
        olderDevice()
        knownBox()
        val app = RuntimeEnvironment.getApplication()
        // Discovery is started directly because no remote screen is opened in this test.
        MeoRemoteControl.STBDiscovery(app, false)
        Hub.run(20000) { CurrentConfiguration.getSTBState() == STBConnectionState.connected }
        // the user has allowed the app on the Twitter sign-in page
        TwitterWrapper(app).apply { finishAuthentication(pin(authenticate())) }

        val title = share(R.id.program_details_btn_twitter)
        launch(started(TwitterActivity3::class.java)!!)
        val message = latest<SocialMessageDialog>()
        val text = message.findViewById<EditText>(R.id.dialogsocialmessageet).text.toString()
        // The prepared message must contain the programme title. The text itself is the failure
        // message.
        assertTrue(text, text.contains(title))
        val tweets = StandIns.backend.tweets().size
        message.findViewById<View>(R.id.dialogsocialmessageb).performClick()
        Hub.run(20000) { sent() }
        // Exactly one new tweet is expected, stored as the user name, a colon and the sent text.
        assertEquals(listOf("anasilva: $text"), StandIns.backend.tweets().drop(tweets))

        // Set before sharing so the Facebook post has a user.
        System.setProperty("facebook.user", "Ana Silva")
        share(R.id.program_details_btn_facebook)
        launch(started(PostCurrentProgramOnFacebook::class.java)!!)
        // Clears the alert left by the tweet, which already reads "Mensagem enviada."; without
        // this, sent() would hold before the post is sent.
        ShadowAlertDialog.reset()
        latest<SocialMessageDialog>().findViewById<View>(R.id.dialogsocialmessageb).performClick()
        Hub.run(20000) { sent() }
        assertEquals("Mensagem enviada.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
