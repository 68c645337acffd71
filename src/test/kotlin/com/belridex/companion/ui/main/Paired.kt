package com.belridex.companion.ui.main

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.StandIns
import com.belridex.companion.connectWifi
import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.data.model.Stb
import com.belridex.companion.idleFor
import com.belridex.companion.injection.module.DataBaseModule
import com.belridex.companion.nextStarted
import com.belridex.companion.ui.launch.LaunchActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Starts the app from the launcher as a user who finished onboarding and paired the box stand-in
 * (saved through the app's own DAO as the box in use), with [prefs] stored first; gives the main
 * screen the launcher opened.
 */
fun startPaired(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                prefs: SharedPreferences.Editor.() -> Unit = {}): MainActivity {
    opened.clear()
    connectWifi()
    RuntimeEnvironment.setQualifiers("w411dp-h891dp")
    val app = RuntimeEnvironment.getApplication() as CompanionApp
    PreferenceHelper.defaultPrefs(app).edit().putBoolean("on_boarding_complete", true)
        .putString("saved_app_version", "4.3.1").putBoolean("terms_conditions", true).apply(prefs).commit()
    thread {
        DataBaseModule().providesStbDatabase(app).apply {
            stbDao().insert(Stb(StandIns.GATEWAY_MAC, StandIns.BOX_IP, boxName = "Living room box", boxType = "D",
                boxGuid = "uuid:5e7b0c1a-0000-4000-8000-000000000064", inUse = 1))
            close()
        }
    }.join()
    return restart(intent)
}

/**
 * Starts the app again from the launcher (or with [intent]) and gives the main screen it opens, once
 * it has polled the box and stored the box's voice tokens.
 */
fun restart(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): MainActivity {
    opened += Robolectric.buildActivity(LaunchActivity::class.java, intent).setup()
    val next = nextStarted()
    assertEquals(MainActivity::class.java.name, next?.component?.className)
    val main = open(next!!) as MainActivity
    idleFor(10000) {
        main.viewModel.stbActionInfoState.value?.data != null && main.getSharedPreferences().contains("voice_settings_oauth")
    }
    return main
}

private val opened = mutableListOf<ActivityController<out Activity>>()

/** Starts the activity that [intent] names, as Android would, to be closed after the test. */
fun open(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()
}

/**
 * Closes the screens a test opened, so that none of them keeps polling the box (and laying out
 * views) into the next test.
 */
class ClosesScreens : ExternalResource() {
    override fun after() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        idleFor(100)
    }
}

/** Opens the Remote bottom tab and its page [index] (with the voice tab: 0 voice, 1 d-pad, 2 numbers, 3 power). */
fun remotePage(main: MainActivity, index: Int): Fragment {
    main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_remote
    main.findViewById<TabLayout>(R.id.tabsRemote).getTabAt(index)!!.select()
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    val pager = main.findViewById<ViewPager>(R.id.remotePagerContainer)
    return (pager.adapter as FragmentStatePagerAdapter).getItem(pager.currentItem)
}

/** The keys the box stand-in receives while [action] runs, waiting for [count] of them. */
fun keysSent(count: Int, action: () -> Unit): List<String> {
    val before = StandIns.box.lastKeys()
    fun added(): List<String> = StandIns.box.lastKeys().let { after ->
        after.takeLast((0..after.size).first { m -> before.takeLast(after.size - m) == after.take(after.size - m) })
    }
    action()
    idleFor(5000) { added().size >= count }
    return added()
}
