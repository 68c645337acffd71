package com.belridex.companion.ui.launch

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionApp
import com.belridex.companion.StandIns
import com.belridex.companion.connectWifi
import com.belridex.companion.data.local.db.CompanionDb
import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.data.model.Stb
import com.belridex.companion.idleFor
import com.belridex.companion.injection.module.DataBaseModule
import com.belridex.companion.launch
import com.belridex.companion.nextStarted
import com.belridex.companion.texts
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** A box saved for the home gateway: the box stand-in unless [ip] says otherwise, in use unless [inUse] is 0. */
fun savedBox(ip: String = StandIns.BOX_IP, inUse: Int = 1) =
    Stb(StandIns.GATEWAY_MAC, ip, boxName = ip, boxType = "unknown", boxGuid = "", inUse = inUse)

/** The device on the home Wi-Fi, onboarding done and the notes of [version] seen, with [boxes] saved by the app's DAO. */
fun atHome(vararg boxes: Stb, connected: Boolean = true, version: String = "4.3.1") {
    connectWifi(connected)
    PreferenceHelper.defaultPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("on_boarding_complete", true)
        .putString("saved_app_version", version).putBoolean("terms_conditions", true).commit()
    database { stbDao().insert(boxes.toList()) }
}

/** Runs [block] on the app's own database, off the main thread (Room's rule), through a second handle. */
fun <T> database(block: CompanionDb.() -> T): T {
    var result: Result<T>? = null
    Thread {
        val db = DataBaseModule().providesStbDatabase(RuntimeEnvironment.getApplication() as CompanionApp)
        result = runCatching { db.block() }
        db.close()
    }.apply { start(); join() }
    return result!!.getOrThrow()
}

/** The saved boxes' IPs, the one in use marked with "*". */
fun savedBoxes(): List<String> = database {
    query("SELECT boxIp, inUse FROM stbs ORDER BY boxIp", null).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) + (if (c.getInt(1) == 1) "*" else "") else null }.toList()
    }
}

/** Starts the app from its launcher. */
fun startApp(): LaunchActivity = Robolectric.buildActivity(LaunchActivity::class.java,
    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

/** The next screen the app starts, which must be a [T]. */
inline fun <reified T : Activity> next(millis: Long = 15000): Intent {
    val intent = nextStarted(millis)
    assertEquals(T::class.java.name, intent?.component?.className)
    return intent!!
}

/** The next screen the app starts, which must be a [T], opened. */
inline fun <reified T : Activity> opened(millis: Long = 15000): T = launch(next<T>(millis)) as T

/** The rows of [list] as texts. */
fun rows(list: RecyclerView): List<String> = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" | ") }

/** Waits until [list] has a row saying [ip] and all of [words]; gives the rows. */
fun rowOf(list: RecyclerView, ip: String, vararg words: String, millis: Long = 20000): String {
    idleFor(millis) { rows(list).any { row -> ip in row && words.all { it in row } } }
    return rows(list).firstOrNull { row -> ip in row && words.all { it in row } } ?: error("no row $ip ${words.toList()}: ${rows(list)}")
}

/** The text of the latest toast. */
fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

/** Leaves the box stand-in as the run found it. */
fun resetBox() = StandIns.box.run {
    setBlocked(false)
    setAnswering(true)
    setAwake(true)
    setScreensaver(false)
}

/** Clicks the view [id] of [activity]. */
fun click(activity: Activity, id: Int) {
    activity.findViewById<android.view.View>(id).performClick()
    idleFor(100)
}

/** The text [id] names. */
fun string(id: Int): String = RuntimeEnvironment.getApplication().getString(id)
