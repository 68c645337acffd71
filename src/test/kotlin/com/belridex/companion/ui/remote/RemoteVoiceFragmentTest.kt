package com.belridex.companion.ui.remote

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionApp
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.data.manager.companion.CompanionRepository
import com.belridex.companion.idleFor
import com.belridex.companion.texts
import com.belridex.companion.ui.main.ClosesScreens
import com.belridex.companion.ui.main.MainActivity
import com.belridex.companion.ui.main.keysSent
import com.belridex.companion.ui.main.remotePage
import com.belridex.companion.ui.main.startPaired
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.speech.SpeechServer
import java.util.concurrent.TimeUnit

@RunWith(CompanionTestRunner::class)
class RemoteVoiceFragmentTest {
    @get:Rule
    val screens = ClosesScreens()

    private val volume = StandIns.box.volume()

    @After
    fun restoreTheBox() {
        // The box reports four times the value passed to setVolume, so volume / 4 is sent to
        // return the box to the reading recorded above.
        CompanionRepository(StandIns.BOX_IP).setVolume(volume / 4)
        CompanionRepository(StandIns.BOX_IP).sendRemoteKey("exit")
        idleFor(3000) { StandIns.box.volume() == volume }
    }

    /** Opens the voice page and taps the microphone, answering the consent dialog with [consent] and the permission request with [grant]. */
    private fun consent(main: MainActivity, consent: Boolean, grant: Boolean = true): RemoteVoiceFragment {
        // The cast needs page 0 to be the voice page, which holds here because the helper runs
        // before any refusal drops the voice tab.
        val voice = remotePage(main, 0) as RemoteVoiceFragment
        val view = voice.requireView()
        view.findViewById<View>(R.id.ll_voice_standby).performClick()
        // Lets the consent dialog show, so getLatestDialog returns it.
        idleFor(200)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(if (consent) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        idleFor(200)
        if (consent) {
            // No system permission dialog appears under Robolectric. The helper reads the last
            // request recorded on the activity and checks that it asks for RECORD_AUDIO alone.
            val request = shadowOf(main).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
            // Grants the permission on the application first, so a later permission check by the
            // app agrees with the result delivered next.
            if (grant) shadowOf(main.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
            // Reuses the request's own code and permission array, so the activity matches this
            // result to its request. Only the grant flag decides between granted and denied.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
            idleFor(200)
        }
        return voice
    }

    @Test
    fun spokenSentenceBecomesBoxCommandsAfterConsentAndPermission() {
        val voice = consent(startPaired(), true)
        val view = voice.requireView()
        val tips = view.findViewById<RecyclerView>(R.id.tipsList)
        // Waits for the tips list to hold items, then advances the main looper 1500 ms before
        // reading the third tip's text.
        idleFor(5000) { (tips.adapter?.itemCount ?: 0) > 0 }
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertEquals("\"Diga \"aumentar o volume\" ou \"baixar o volume\".\"", texts(tips)[2])

        // Opens a marker page first, so the later check that ASR.aspx was opened can only pass if
        // the voice flow opened it.
        CompanionRepository(StandIns.BOX_IP).openApp("http://marker.example/")
        idleFor(3000) { StandIns.box.lastOpen() == "http://marker.example/" }
        SpeechServer.say("aumenta o volume")
        // The page must send exactly two keys for the sentence. The inner wait ends once the box's
        // last two keys are both volumeup.
        val keys = keysSent(2) {
            view.findViewById<View>(R.id.ll_voice_standby).performClick()
            idleFor(15000) { StandIns.box.lastKeys().takeLast(2) == listOf("volumeup", "volumeup") }
        }
        assertEquals("aumenta o volume", voice.textSpoken)
        assertEquals(listOf("volumeup", "volumeup"), keys)
        assertTrue(StandIns.box.lastOpen().contains("ASR.aspx"))
    }

    @Test
    fun refusedConsentTurnsVoiceOffAndDropsItsTab() {
        val main = startPaired()
        consent(main, false)
        assertEquals(false, CompanionApp.gdprSettingState)
        // With consent refused, the remote has three tabs, and the arrows page moves to index 0.
        assertEquals(3, main.findViewById<TabLayout>(R.id.tabsRemote).tabCount)
        assertTrue(remotePage(main, 0) is RemoteArrowsFragment)
    }

    @Test
    fun refusedPermissionDisablesTheMicrophone() {
        val view = consent(startPaired(), true, grant = false).requireView()
        // A denied permission still leaves permissionsEverRequested set.
        assertTrue(CompanionApp.permissionsEverRequested)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_voice_disabled).visibility)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.ll_voice_standby).visibility)
    }
}
