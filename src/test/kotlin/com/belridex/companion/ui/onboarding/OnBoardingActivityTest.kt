/*
 * Walks the onboarding slides on a first launch with Wi-Fi on. It checks that Enter appears only
 * on the last of five slides and that it finishes the screen with RESULT_OK. The result is handed
 * back to the launching screen by hand. That screen must then save the onboarding flag and go on
 * to the box search.
 */
package com.belridex.companion.ui.onboarding

import android.app.Activity
import android.view.View
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.connectWifi
import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.idleFor
import com.belridex.companion.launch
import com.belridex.companion.ui.launch.next
import com.belridex.companion.ui.launch.startApp
import com.belridex.companion.ui.pairing.PairingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(CompanionTestRunner::class)
class OnBoardingActivityTest {

    @Test
    fun fiveSlidesThenEnterBringTheLaunchBackWithOnboardingSaved() {
        connectWifi()
        // The launching screen is kept so that the onboarding result can be delivered back to it
        // later.
        val start = startApp()
        val intent = next<OnBoardingActivity>()
        // The intent is only recorded when started, so it is launched here to get a live
        // onboarding screen.
        val onboarding = launch(intent) as OnBoardingActivity
        val enter = onboarding.findViewById<View>(R.id.btn_enter)
        assertEquals(5, onboarding.slides.size)
        for (slide in 0 until 5) {
            onboarding.pager.currentItem = slide
            idleFor(100)
            // Only slide index 4, the fifth, shows Enter. Slides 0 to 3 keep it GONE.
            assertEquals(if (slide == 4) View.VISIBLE else View.GONE, enter.visibility)
        }
        enter.performClick()
        assertTrue(onboarding.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)

        // Robolectric does not route the result back on its own, so RESULT_OK is delivered to the
        // launching screen here. Only after that is the onboarding flag expected in the
        // preferences.
        shadowOf(start).receiveResult(intent, Activity.RESULT_OK, null)
        assertEquals(true, PreferenceHelper.defaultPrefs(RuntimeEnvironment.getApplication()).getBoolean("on_boarding_complete", false))
        // no notes after a fresh onboarding: on to the box search
        next<PairingActivity>()
    }
}
