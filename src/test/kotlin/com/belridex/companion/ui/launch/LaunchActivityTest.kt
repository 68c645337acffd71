package com.belridex.companion.ui.launch

import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.data.receiver.ConnectivityReceiver
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(CompanionTestRunner::class)
class LaunchActivityTest {
    @After
    fun tearDown() = resetBox()

    @Test
    fun startFetchesTheConfigListensToTheNetworkAndOpensMainForTheAwakeBox() {
        atHome(savedBox())
        startApp()
        next<MainActivity>()
        assertEquals("http://127.0.0.1:18080/netcheck/CheckSSID.html", RemoteConfigs.domestic_network_check_url)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.any { it.broadcastReceiver is ConnectivityReceiver })
    }
}
