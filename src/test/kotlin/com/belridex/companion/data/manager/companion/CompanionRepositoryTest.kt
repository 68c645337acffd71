package com.belridex.companion.data.manager.companion

import androidx.preference.PreferenceManager
import com.belridex.companion.data.model.companion.RemoteKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belridex.companion.CompanionTestRunner
import org.robolectric.RuntimeEnvironment
import pt.belmeria.mediaroom.companion.CompanionManager
import stubs.box.BoxServer
import java.time.Instant
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Each op family through CompanionRepository against the box stand-in on 127.0.5.70:53208. */
@RunWith(CompanionTestRunner::class)
class CompanionRepositoryTest {
    private lateinit var box: BoxServer
    private lateinit var repository: CompanionRepository

    @Before
    fun setUp() {
        box = BoxServer.start("127.0.5.70", BoxServer.DEFAULT_PORT)
        repository = CompanionRepository("127.0.5.70")
    }

    @After
    fun tearDown() {
        box.stop()
    }

    private fun send(key: RemoteKey) {
        val done = CountDownLatch(1)
        var ok = false
        // The callback may run on another thread. Setting ok before countDown makes the value
        // visible once await returns, and a callback that never fires fails after 5 s.
        repository.sendRemoteKey(key.value) { ok = it; done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertTrue(ok)
    }

    @Test
    fun keysChangeWhatInfoAndActivityReadBack() {
        val before = repository.getStbInfoAndActivity().blockingGet()
        send(RemoteKey.KEY_CHANNEL_UP)
        send(RemoteKey.KEY_MUTE)
        val after = repository.getStbInfoAndActivity().blockingGet()

        assertNotEquals(before.channelRef, after.channelRef)
        assertEquals(box.channel(), after.channelRef)
        assertEquals(after.channelRef, after.activity!!.channel)
        // A freshly started box begins unmuted, and a single KEY_MUTE turns mute on.
        assertFalse(before.activity!!.mute)
        assertTrue(after.activity!!.mute)
    }

    @Test
    fun powerPutsTheBoxToSleep() {
        assertTrue(repository.getStbActivity().blockingGet().isAwake)
        send(RemoteKey.KEY_POWER)
        assertFalse(repository.getStbActivity().blockingGet().isAwake)
    }

    @Test
    fun stateAppsSettingsAndTokensAreRead() {
        val state = repository.getStbState().blockingGet()
        assertEquals(1, state.speed)
        assertTrue(state.duration > 0)
        assertTrue(repository.getStbApps().blockingGet().toString().isNotEmpty())
        // Only checks that the settings request completes without an error.
        repository.getStbSettings().blockingGet()
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        assertTrue(repository.getStbVoiceAccessTokenSingle(prefs).blockingGet().toString().isNotEmpty())
    }

    @Test
    fun theBoxsZoneEndsDaylightTimeAtItsStandardRuleAndAZoneWithoutRulesKeepsItsSign() {
        // The instant is 00:30 UTC, half an hour before the last-Sunday-of-October 01:00 UTC
        // change. A zone following that standard rule must still be on daylight time then.
        assertTrue(repository.getStbTimezone().blockingGet().inDaylightTime(Date.from(Instant.parse("2024-10-27T00:30:00Z"))))
        // Every DT and ST field is zero, so the zone has no transition rules and only the ZONE
        // value sets the offset.
        val noRules = "DT:D0,W0,M0,Y0,00:00:00,B0;ST:D0,W0,M0,Y0,00:00:00,B0;NOW:ST;ID:"
        // ZONE is in minutes with the sign opposite to the UTC offset. -540 becomes +9 h (540 = 9
        // × 60), and 150 becomes -2 h 30 m.
        assertEquals(TimeUnit.HOURS.toMillis(9), repository.parseTimezone("ZONE:-540;${noRules}Asia/Tokyo").rawOffset.toLong())
        assertEquals(-TimeUnit.MINUTES.toMillis(150), repository.parseTimezone("ZONE:150;${noRules}America/Noronha").rawOffset.toLong())
    }

    @Test
    fun decodeRefusesAWrongSignature() {
        val body = "<response/>".toByteArray()
        // The test passes only if decodeRequest throws on this signature. Any exception counts,
        // and a normal return fails the test.
        val failed = try {
            CompanionManager.decodeRequest("<companion-encryption-iv>", "<companion-encryption-password>", body, "00".repeat(32))
            false
        } catch (e: Exception) {
            true
        }
        assertTrue(failed)
    }
}
