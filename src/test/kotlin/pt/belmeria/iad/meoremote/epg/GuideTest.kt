/*
 * Covers the programme guide in two tests. The first connects a stored box and logs in an account,
 * then goes from the current-programmes list to a channel's guide and searches for the programme
 * on now. It tunes to that programme from its details, then schedules and cancels a recording of a
 * later airing. The second checks that the guide cache keeps entries of one channel apart from
 * another and that clearing one channel spares the other.
 */
package pt.belmeria.iad.meoremote.epg

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.StandIns
import com.belridex.companion.launch
import com.belridex.companion.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pt.belmeria.iad.meoremote.Hub
import pt.belmeria.iad.meoremote.R
import pt.belmeria.iad.meoremote.control.CurrentConfiguration
import pt.belmeria.iad.meoremote.control.MeoRemoteControl
import pt.belmeria.iad.meoremote.datamodel.Channel
import pt.belmeria.iad.meoremote.datamodel.User
import pt.belmeria.iad.meoremote.knownBox
import pt.belmeria.iad.meoremote.olderDevice
import pt.belmeria.iad.meoremote.rms.RMSEPGItem
import pt.belmeria.iad.meoremote.rms.RMSWebservice
import pt.belmeria.iad.meoremote.roseDone
import pt.belmeria.iad.meoremote.sapo.Program
import pt.belmeria.iad.meoremote.started
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager.STBConnectionState

@RunWith(CompanionTestRunner::class)
class GuideTest {
    @After
    fun tearDown() = Hub.stop()

    private fun text(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()
    /**
     * Presses the positive button of the latest alert, which here is the confirmation the record
     * button opens.
     */
    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /** Opens the details of search result [result] at its first start time. */
    private fun details(list: ListView, result: Int): Dialog {
        // The dialog shown before the click is kept so the wait ends only on a new details dialog,
        // not on one still latest from before.
        val before = ShadowDialog.getLatestDialog()
        list.performItemClick(null, result, 0)
        // A programme with several start times first asks which one to open; item 0 picks the
        // first.
        if ((list.adapter.getItem(result) as Program).starttimes.size > 1) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        Hub.run(20000) { ShadowDialog.getLatestDialog().let { it is DialogProgramDetails2 && it !== before } }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun onNowTheGuideAndSearchedProgrammesToWatchRecordAndCancel() {
        olderDevice()
        knownBox()
        val app = RuntimeEnvironment.getApplication()
        MeoRemoteControl.STBDiscovery(app, false)
        MeoRemoteControl.AddUser(app, User().apply { username = "rui.costa@correio.example"; password = "palavra2"; accountname = "Rui" })
        // Both the login and the box connection must be in place before the list opens; discovery
        // and the new account are started together.
        Hub.run(20000) { RMSWebservice.isUserLoggedIn(app) && CurrentConfiguration.getSTBState() == STBConnectionState.connected }
        val screen = Robolectric.buildActivity(CurrentPrograms::class.java).setup().get()
        val list = screen.findViewById(R.id.currentchannels_lv) as ListView
        // Waits until the adapter's has reports the first channel, then half a second more so the
        // row is bound before its second text is read as the programme on now.
        Hub.run(30000) { (list.adapter as? CurrentProgramsAdapter)?.has(list.adapter.getItem(0) as Channel) == true }
        Hub.run(500)
        val onNow = texts(list.getChildAt(0))[1]

        list.performItemClick(null, 0, 0)
        val guide = launch(started(EPGList::class.java)!!)
        val programmes = guide.findViewById(R.id.lv_epg) as ListView
        Hub.run(30000) { (programmes.adapter?.count ?: 0) > 0 }
        val items = (0 until programmes.adapter.count).map { programmes.adapter.getItem(it) as RMSEPGItem }
        // The item EPGUtil reports as playing must have the name the list row showed.
        assertEquals(onNow, items.first { EPGUtil.isplaying(it) }.name)
        programmes.performItemClick(null, items.indexOfFirst { EPGUtil.isplaying(it) }, 0)
        val row = ShadowDialog.getLatestDialog() as DialogProgramDetails2
        assertEquals(onNow, text(row, R.id.prog_name))
        row.dismiss()

        val search = screen.findViewById(R.id.currentprogramssearchbox) as EditText
        // a search that finds nothing keeps the channels and shows no clear button
        search.setText("zzzz")
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        Hub.run(20000) { ShadowToast.getTextOfLatestToast() == "A pesquisa não obteve resultados." }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.currentprogramssearchreverse).visibility)
        search.setText(onNow)
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        Hub.run(20000) { list.adapter.count > 0 && list.adapter.getItem(0) is Program }
        // Results may come from several channels, so only CUM airings are kept; the test opens
        // airings[0] to watch and airings[1] to record.
        val airings = (0 until list.adapter.count).filter { (list.adapter.getItem(it) as Program).callleter == "CUM" }
        val playing = details(list, airings[0])
        assertEquals(onNow, text(playing, R.id.prog_name))
        assertEquals(View.VISIBLE, playing.findViewById<View>(R.id.program_details_watch).visibility)
        // The count is read before the click, so only a new tune to CUM ends the wait; the box
        // then shows channel 1.
        val tunes = roseDone("tune:[CUM]")
        playing.findViewById<View>(R.id.program_details_watch).performClick()
        Hub.run(20000) { roseDone("tune:[CUM]") > tunes }
        assertEquals("1", StandIns.box.channel())
        playing.dismiss()

        val next = details(list, airings[1])
        next.findViewById<View>(R.id.btn_record_prog).performClick()
        confirm()
        // The record button's label goes to Cancelar once the recording is scheduled and back to
        // Gravar once it is removed, each after a confirmation.
        Hub.run(20000) { text(next, R.id.btn_record_prog_tv) == "Cancelar" }
        assertEquals("Gravação agendada", ShadowToast.getTextOfLatestToast())
        next.findViewById<View>(R.id.btn_record_prog).performClick()
        confirm()
        Hub.run(20000) { text(next, R.id.btn_record_prog_tv) == "Gravar" }
        assertEquals("Gravação removida", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theGuideCacheKeepsEachDayAndChannelApart() {
        val cache = EPGCache()
        val five = Channel().apply { channelid = "5"; acronym = "C5" }
        val fifteen = Channel().apply { channelid = "15"; acronym = "C15" }
        val january12 = arrayListOf(RMSEPGItem())
        // The same channel on other day numbers, and another channel with the same numbers, must
        // not overwrite the first entry, which get returns as the same list object.
        cache.insert(five, 1, 12, january12)
        cache.insert(five, 11, 2, arrayListOf(RMSEPGItem()))
        cache.insert(fifteen, 1, 12, arrayListOf(RMSEPGItem()))
        assertSame(january12, cache.get(five, 1, 12))
        cache.clear(five)
        assertNotNull(cache.get(fifteen, 1, 12))
    }
}
