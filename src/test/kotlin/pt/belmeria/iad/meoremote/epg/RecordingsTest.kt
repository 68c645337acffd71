/*
 * Runs the recordings schedule screen end to end under Robolectric. First a recording for tomorrow
 * is put on the account through RMSWebservice. The screen then opens with no user and shows the
 * account selecter, where an account is added after one rejected password. The account's single
 * recording is cancelled from its programme details. Finally, from the settings' account list, the
 * account is logged out and then saved again with a name. Each step waits on Hub.run until the
 * screen reflects the backend before asserting, and tearDown stops Hub after every test.
 */
package pt.belmeria.iad.meoremote.epg

import android.app.Dialog
import android.content.DialogInterface
import android.view.Window
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import pt.belmeria.iad.meoremote.Hub
import pt.belmeria.iad.meoremote.R
import pt.belmeria.iad.meoremote.control.CurrentConfiguration
import pt.belmeria.iad.meoremote.datamodel.User
import pt.belmeria.iad.meoremote.olderDevice
import pt.belmeria.iad.meoremote.presentation.Definitions
import pt.belmeria.iad.meoremote.presentation.LoginUserSelecter
import pt.belmeria.iad.meoremote.presentation.UserAccountDialog
import pt.belmeria.iad.meoremote.rms.RMSWebservice
import pt.belmeria.iad.meoremote.started
import java.util.Calendar

@RunWith(CompanionTestRunner::class)
class RecordingsTest {
    @After
    fun tearDown() = Hub.stop()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Lets Hub.run go on for up to 20000 until the newest dialog is a T, then casts it. If no T
     * ever appears, the cast fails and the test fails at this point.
     */
    private inline fun <reified T : Dialog> latest(): T { Hub.run(20000) { ShadowDialog.getLatestDialog() is T }; return ShadowDialog.getLatestDialog() as T }
    /**
     * Collects every adapter row that is a User and skips any other row. A list with no adapter
     * counts as zero rows, so the result stays empty until the selecter has loaded its accounts.
     */
    private fun users(selecter: LoginUserSelecter) = selecter.findViewById<ListView>(R.id.loginuser_selecter_accounts_lv).let { lv ->
        (0 until (lv.adapter?.count ?: 0)).mapNotNull { lv.adapter.getItem(it) as? User } }
    /** Chooses [id] in the context menu of the [position]th account, as a long press does. */
    private fun contextMenu(selecter: LoginUserSelecter, id: Int, position: Int = 0) =
        selecter.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, object : RoboMenuItem(id) {
            // Only the row position is filled in; the view is null and the id is 0. The selecter's
            // handler therefore has to find the account from the position alone.
            override fun getMenuInfo() = AdapterView.AdapterContextMenuInfo(null, position, 0)
        })
    /**
     * Fills the register dialog and presses its button. A null name leaves the account-name field
     * untouched, which is how an account is added. Editing passes a name such as "Casa".
     */
    private fun account(dialog: UserAccountDialog, name: String?, user: String, password: String) {
        name?.let { dialog.findViewById<EditText>(R.id.dialogregister_account).setText(it) }
        dialog.findViewById<EditText>(R.id.dialogregister_useret).setText(user)
        dialog.findViewById<EditText>(R.id.dialogregister_pwket).setText(password)
        dialog.findViewById<android.view.View>(R.id.dialogregister_button).performClick()
    }

    @Test
    fun accountAddedAfterAWrongPasswordLogsInListsAndCancelsARecordingLogsOutAndIsUpdated() {
        olderDevice()
        // a recording already scheduled on the account, through the app's own RMS client
        RMSWebservice(app).apply {
            // These are the same credentials the test types into the dialog later, so the account
            // that logs in there is the one that owns this recording.
            login("ana.silva@correio.example", "segredo1")
            val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
            // Calendar.MONTH counts from zero, so one is added. For a tomorrow in December, MONTH
            // is 11 and m becomes 12.
            val (y, m, d) = Triple(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH))
            val first = RetrieveEPG("101", y, m, d).first().apply { setTime() }
            // The recording is set for tomorrow so it is still in the future when the screen lists
            // it.
            ScheduleRecording(first.id, y, m, d, first.starthour, first.startmin)
            logout()
        }

        // no channel list and no user yet: the screen downloads the list, then asks for a login
        val recordings = Robolectric.buildActivity(RecordingsSchedule::class.java).setup().get()
        val selecter = latest<LoginUserSelecter>()
        // The channel list is already available by the time the selecter shows. This proves the
        // download finished before the login was asked for.
        assertTrue(CurrentConfiguration.isChannelsListAvailable(app))
        // The add row is clicked only once the account list has an adapter.
        Hub.run(10000) { selecter.findViewById<ListView>(R.id.loginuser_selecter_accounts_lv).adapter != null }
        selecter.findViewById<android.view.View>(R.id.rel_1).performClick()
        val add = latest<UserAccountDialog>()
        // A wrong password first. The dialog stays open, so the same add dialog is filled again
        // below.
        account(add, null, "ana.silva@correio.example", "errada")
        // The ?.let with == true turns a missing alert, or an alert with no message, into false,
        // so the wait keeps going.
        Hub.run(20000) { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.startsWith("A conta") } == true }
        assertEquals("A conta introduzida não é válida. Por favor verifique as credenciais introduzidas.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        account(add, null, "ana.silva@correio.example", "segredo1")
        Hub.run(20000) { users(selecter).size == 1 }

        // Choosing the only account row logs in, and the screen then loads that account's
        // recordings into lv_epg.
        selecter.findViewById<ListView>(R.id.loginuser_selecter_accounts_lv).performItemClick(null, 0, 0)
        val list = recordings.findViewById(R.id.lv_epg) as ListView
        Hub.run(20000) { (list.adapter?.count ?: 0) > 0 }
        // Exactly one row is expected: the recording scheduled through RMSWebservice above.
        assertEquals(1, list.adapter.count)
        assertFalse(recordings.isFinishing)
        list.performItemClick(null, 0, 0)
        latest<DialogProgramDetails2>().findViewById<android.view.View>(R.id.btn_record_prog).performClick()
        // Confirms the cancellation in the alert that the record button raises. The wait then
        // holds until the list is empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Hub.run(20000) { list.adapter.count == 0 }
        assertEquals(0, list.adapter.count)

        // Menu.FIRST is 1, so this clicks item id 10, which starts Definitions.
        shadowOf(recordings).clickMenuItem(android.view.Menu.FIRST + 9)
        // started returns the activity the last click started. The !! fails the test if there is
        // none.
        val settings = launch(started(Definitions::class.java)!!)
        (settings.findViewById(R.id.definitions_lv) as ListView).performItemClick(null, 0, 0)
        val accounts = latest<LoginUserSelecter>()
        Hub.run(10000) { users(accounts).size == 1 }
        // Context item 4 on the first account; the wait that follows shows it logs the user out.
        contextMenu(accounts, 4)
        Hub.run(20000) { !CurrentConfiguration.isUserLoggedIn(app) }
        assertFalse(CurrentConfiguration.isUserLoggedIn(app))

        // Context item 3 on the same row opens the register dialog again, this time to edit the
        // account.
        contextMenu(accounts, 3)
        account(latest<UserAccountDialog>(), "Casa", "ana.silva@correio.example", "segredo1")
        // The edit is done once the first account carries the new name. The assert then also
        // checks that no second account was added.
        Hub.run(20000) { users(accounts).firstOrNull()?.accountname == "Casa" }
        assertEquals(listOf("Casa"), users(accounts).map { it.accountname })
    }
}
