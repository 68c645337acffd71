/*
 * Shares photos and video links into PlayToActivity and checks what StandIns.box was shown. Each
 * case counts the box's shown entries before the activity starts, waits for new ones, and compares
 * only those. Entries are fields joined by "|". photo() writes real JPEG files into external
 * storage with a chosen modification time. play() sends a text share and also requires the box's
 * last open to be a video operation.
 */
package pt.belmeria.iad.meoremote.playto

import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.StandIns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import pt.belmeria.iad.meoremote.Hub
import pt.belmeria.iad.meoremote.knownBox
import pt.belmeria.iad.meoremote.olderDevice
import java.awt.image.BufferedImage
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId
import javax.imageio.ImageIO

@RunWith(CompanionTestRunner::class)
class PlayToTest {
    @After
    fun tearDown() = Hub.stop()

    /** A photo in the device's pictures, [width] pixels wide, taken at [taken] (the phone's time). */
    private fun photo(name: String, width: Int, taken: String) = File(Environment.getExternalStorageDirectory(), name).also {
        // The storage directory may not exist yet; ImageIO.write needs it in order to create the
        // file.
        it.parentFile.mkdirs()
        // Height is fixed at 48 and only the width changes, so the two files differ in size.
        ImageIO.write(BufferedImage(width, 48, BufferedImage.TYPE_INT_RGB), "jpg", it)
        // The taken text is read as a local date-time in the system zone. The shown time therefore
        // matches that text when read in the same zone. The Boolean result of setLastModified is
        // not checked.
        it.setLastModified(LocalDateTime.parse(taken).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
    }

    @Test
    fun sharedPhotosAreShownByTheBoxFromThePhonesWebServer() {
        olderDevice()
        knownBox()
        val photos = listOf(photo("praia.jpg", 64, "2021-03-14T10:30:05"), photo("serra.jpg", 96, "2026-12-01T00:00"))
        val share = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(photos.map { Uri.fromFile(it) }))
        val shown = StandIns.box.shown().size
        val screen = Robolectric.buildActivity(PlayToActivity::class.java, share).setup().get()
        // Waits for at least two new entries, one per shared photo.
        Hub.run(60000) { StandIns.box.shown().size >= shown + 2 }
        // substringBeforeLast('|') drops the final field of each entry. For "a|b|c|d" it keeps
        // "a|b|c".
        assertEquals(listOf("Photo|praia.jpg|2021-03-14 10:30:05", "Photo|serra.jpg|2026-12-01"), StandIns.box.shown().drop(shown).map { it.substringBeforeLast('|') })
        // The screen is expected to close itself once the photos are shown.
        Hub.run(5000) { screen.isFinishing }
        assertEquals(true, screen.isFinishing)
    }

    /** Shares [link] (and [subject]) to play-to; what the box then fetched, once the box plays a video and the screen closed. */
    private fun play(link: String, subject: String? = null): List<String> {
        // The subject defaults to null and is still put on the Intent.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link).putExtra(Intent.EXTRA_SUBJECT, subject)
        val shown = StandIns.box.shown().size
        val screen = Robolectric.buildActivity(PlayToActivity::class.java, share).setup().get()
        // Both a new shown entry and the screen finishing are needed before the checks run.
        Hub.run(60000) { StandIns.box.shown().size > shown && screen.isFinishing }
        // The last open is used as the failure message, so a failing run shows what the box
        // actually opened.
        assertTrue(StandIns.box.lastOpen(), StandIns.box.lastOpen().contains("operationType=video"))
        // Unlike the photo test, every field of each new entry is kept, including the last one.
        return StandIns.box.shown().drop(shown)
    }

    @Test
    fun aSharedYoutubeLinkIsPlayedByTheBoxThroughThePhonesWebServer() {
        olderDevice()
        knownBox()
        // title, date and stream size as the video info stand-in gives them for this id (stubs/data/backend/videos.csv)
        assertEquals(listOf("Video|Passeio pela Serra da Estrela|2013-05-18|48213"), play("https://www.youtube.com/watch?v=Xk3pT9aLw2Q"))
    }

    @Test
    fun sharedVimeoAndSapoLinksArePlayedByTheBoxThroughThePhonesWebServer() {
        olderDevice()
        knownBox()
        // clips of stubs/data/backend/clips.csv: Vimeo's title from its details, SAPO's from the share's subject
        assertEquals(listOf("Video|Lisboa ao entardecer|2013-02-09 18:42:10|61440"),
            play("https://vimeo.com/58231047", "Lisboa ao entardecer on Vimeo"))
        assertEquals(listOf("Video|Golos da jornada|2012-04-29|35012"),
            play("Vejam http://videos.sapo.pt/qX7dPm2aHcV0sLr4tYbN", "Golos da jornada - SAPO Vídeos"))
    }
}
