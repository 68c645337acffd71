/*
 * Searches for a title in SearchUntabed, opens the first result, and checks that
 * DialogProgramDetails2 shows it at its last start time. When the result has more than one start,
 * an alert offers a choice and the last item is clicked. With a single start, the details are
 * expected to open directly.
 */
package pt.belmeria.iad.meoremote.presentation

import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.belridex.companion.CompanionTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import pt.belmeria.iad.meoremote.Hub
import pt.belmeria.iad.meoremote.R
import pt.belmeria.iad.meoremote.epg.DialogProgramDetails2
import pt.belmeria.iad.meoremote.olderDevice
import pt.belmeria.iad.meoremote.sapo.Program

@RunWith(CompanionTestRunner::class)
class SearchTest {
    @After
    fun tearDown() = Hub.stop()

    @Test
    fun aFoundProgrammeOpensItsDetailsAtTheChosenTime() {
        olderDevice()
        val screen = Robolectric.buildActivity(SearchUntabed::class.java).setup().get()
        // The search is typed only after the channel list is available.
        Hub.run(30000) { pt.belmeria.iad.meoremote.control.CurrentConfiguration.isChannelsListAvailable(screen) }
        (screen.findViewById(R.id.searchedittext) as EditText).setText("ventos do sul")
        screen.findViewById<android.view.View>(R.id.searchgobutton).performClick()
        val results = screen.findViewById(R.id.programmes_list) as ListView
        Hub.run(20000) { (results.adapter?.count ?: 0) > 0 }
        // The first result is the one checked, both for its title and for the details it opens.
        val found = results.adapter.getItem(0) as Program
        assertEquals("Ventos do Sul", found.title)
        results.performItemClick(null, 0, 0)
        // The last item's index is size − 1. For example, three starts click item 2.
        if (found.starttimes.size > 1) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(found.starttimes.size - 1)
        Hub.run(20000) { ShadowDialog.getLatestDialog() is DialogProgramDetails2 }
        val details = ShadowDialog.getLatestDialog()
        // The exact class is required, not a subclass of it.
        assertEquals(DialogProgramDetails2::class.java, details.javaClass)
        assertEquals("Ventos do Sul", details.findViewById<TextView>(R.id.prog_name).text.toString())
        // The expected start is the last start formatted as HH:mm in the default zone. The
        // details' time text must begin with "Início: " followed by it.
        val start = java.text.SimpleDateFormat("HH:mm").format(found.starttimes.last())
        assertEquals(true, details.findViewById<TextView>(R.id.prog_time).text.startsWith("Início: $start"))
    }
}
