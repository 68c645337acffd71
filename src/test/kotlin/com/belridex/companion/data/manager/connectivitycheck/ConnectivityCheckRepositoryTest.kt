package com.belridex.companion.data.manager.connectivitycheck

import android.os.Looper
import com.belridex.companion.data.manager.Backends
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belridex.companion.CompanionTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(CompanionTestRunner::class)
class ConnectivityCheckRepositoryTest {
    private lateinit var backends: Backends

    @Before
    fun setUp() {
        backends = Backends()
    }

    /**
     * Returns null if the callback never ran within 10 s, which makes assertEquals(true, …) fail.
     * Idling the main looper delivers any callback posted there.
     */
    private fun check(): Boolean? {
        var result: Boolean? = null
        ConnectivityCheckRepository().checkMeoConnectivity { result = it }
        val end = System.currentTimeMillis() + 10000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun theHomeNetworkAnswersTrue() {
        assertEquals(true, check())
    }
}
