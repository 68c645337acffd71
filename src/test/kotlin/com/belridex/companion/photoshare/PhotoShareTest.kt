/*
 * Tests photo sharing end to end. A share intent starts the paired main screen, the app serves the
 * photos over HTTP from the device's loopback address, and StandIns.box records the page the box
 * was asked to open. The share helper waits for that page, parses the Photo elements at its xmlUrl
 * and downloads each image and thumbnail for checking. The tests cover two photos from files, one
 * photo from a content provider, and the refused cases of eleven photos or an album link. The web
 * server is stopped after each test.
 */
package com.belridex.companion.photoshare

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Images.ImageColumns
import android.widget.TextView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.idleFor
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.startPaired
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.w3c.dom.Element
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO
import javax.xml.parsers.DocumentBuilderFactory

@RunWith(CompanionTestRunner::class)
class PhotoShareTest {
    @get:Rule
    val screens = ClosesScreens()

    /**
     * The property is set in init, so it is in place before any test starts the server.
     */
    init {
        // the photo server listens on the device's (loopback) Wi-Fi address only
        System.setProperty("photoshare.address", StandIns.DEVICE_IP)
    }

    /** A gallery's provider: the photo's file and its title. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "image/jpeg"
        /**
         * Each requested column gets its value from the map, DATA giving the uri's path and TITLE
         * giving "Beach", and any other column is null; a query without a projection throws at
         * columns!!.
         */
        override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(columns)
            .apply { addRow(columns!!.map { mapOf(ImageColumns.DATA to uri.path, ImageColumns.TITLE to "Beach")[it] }) }
        /**
         * The content uri's path is the file's own path, so the file is opened from it directly,
         * read-only.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    /**
     * Each call writes a black 640x480 JPEG under that name in external storage.
     */
    private fun photo(name: String) = File(Environment.getExternalStorageDirectory(), name)
        .also { ImageIO.write(BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", it) }

    private fun get(url: String): ByteArray = (URL(url).openConnection() as HttpURLConnection).run {
        // Any status but 200 fails, with the url as the message.
        assertEquals(url, 200, responseCode)
        inputStream.use { it.readBytes() }
    }

    /** Shares [intent] to the app; gives the photos of the page the box was asked to open, as (name, image, thumbnail). */
    private fun share(intent: Intent, operation: String): List<Triple<String, BufferedImage, BufferedImage>> {
        // This is the last page before sharing, and a change from it marks this share's own
        // request.
        val before = StandIns.box.lastOpen()
        startPaired(intent)
        // Waits for up to 8 seconds, advancing the main looper 200 ms at a time, until the box has
        // seen a new page.
        idleFor(8000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); StandIns.box.lastOpen() != before }
        val open = StandIns.box.lastOpen()
        // The page must be the playto address and carry this share's operationType, slideshow for
        // several photos and picture for one.
        assertTrue(open, open.startsWith("page:http://127.0.0.64:53208/playto/Default.aspx?") && "operationType=$operation" in open)
        // Takes xmlUrl's value as it stands in the query, up to the next &, without decoding it.
        val xmlUrl = open.substringAfter("xmlUrl=").substringBefore('&')
        assertTrue(xmlUrl, xmlUrl.startsWith("http://${StandIns.DEVICE_IP}:"))
        val photos = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(get(xmlUrl).inputStream()).getElementsByTagName("Photo")
        // Builds one triple per Photo element, in document order, fetching both images over HTTP.
        return (0 until photos.length).map { i ->
            fun text(tag: String) = (photos.item(i) as Element).getElementsByTagName(tag).item(0).textContent
            Triple(text("Name"), ImageIO.read(get(text("ImageUrl")).inputStream()), ImageIO.read(get(text("ThumbUrl")).inputStream()))
        }
    }

    @After
    fun stopServer() {
        // getInstance can be null, and then there is nothing to stop.
        WebServer.getInstance()?.stop()
    }

    @Test
    fun sharedPhotosAreServedWithThumbnailsAndTheBoxOpensTheirPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val files = arrayListOf(Uri.fromFile(photo("a.jpg")), Uri.fromFile(photo("b.jpg")))
        val album = share(Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, files), "slideshow")
        // Names follow the file names in share order. For the sizes checked next: 640x480 already
        // fits, so it is kept, and the thumbnail keeps 4:3 at height 130, since 130 * 640 / 480 =
        // 173.3 gives width 173.
        assertEquals(listOf("a.jpg", "b.jpg"), album.map { it.first })
        // full size within 1280x720 as it is; thumbnails within photo_thumb_width x photo_thumb_height
        assertEquals(listOf(640 to 480, 173 to 130, 640 to 480, 173 to 130),
            album.flatMap { listOf(it.second, it.third) }.map { it.width to it.height })

        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        val single = share(Intent(Intent.ACTION_SEND).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://gallery" + photo("c.jpg").path)), "picture")
        // With a content uri, the name comes from the provider's TITLE column, Beach, not from the
        // file name c.jpg.
        assertEquals(listOf("Beach" to 640), single.map { it.first to it.second.width })
    }

    @Test
    fun moreThanTenPhotosOrAnAlbumLinkShowTheirDialogsAndNothingOpens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val before = StandIns.box.lastOpen()
        // Eleven uris is one over ten, and the files themselves are never written.
        val eleven = ArrayList((1..11).map { Uri.fromFile(File(Environment.getExternalStorageDirectory(), "$it.jpg")) })
        for ((intent, message) in listOf(
            Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, eleven)
                to R.string.photoshare_limit_description,
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://photos.app.goo.gl/a1b2")
                to R.string.photoshare_link_description)) {
            val main = startPaired(intent)
            // Three seconds of main-looper time lets the dialog show before its message is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(main.getString(message), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        }
        // Neither case asked the box to open a page.
        assertEquals(before, StandIns.box.lastOpen())
    }
}
