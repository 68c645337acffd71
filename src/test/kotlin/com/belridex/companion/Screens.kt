package com.belridex.companion

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/** Runs the main looper, letting the app's background work (network, database) finish, for up to [millis]. */
fun idleFor(millis: Long, until: () -> Boolean = { false }) {
    val end = System.currentTimeMillis() + millis
    do {
        shadowOf(Looper.getMainLooper()).idle()
        if (until()) return
        Thread.sleep(50)
    } while (System.currentTimeMillis() < end)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The next activity the app started, waiting up to [millis] for it. */
fun nextStarted(millis: Long = 15000): Intent? {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var intent: Intent? = null
    idleFor(millis) { intent = app.nextStartedActivity; intent != null }
    return intent
}

/** Starts the activity that [intent] names, as Android would. */
fun launch(intent: Intent): Activity {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The fragments shown in [activity], outermost first. */
fun fragments(activity: Activity): List<Fragment> {
    fun all(list: List<Fragment>): List<Fragment> = list.filter { it.isAdded }.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
    return if (activity is FragmentActivity) all(activity.supportFragmentManager.fragments) else emptyList()
}

/** The texts that [view] shows. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Prints the screen and saves a PNG of it into target/screens. */
fun describe(activity: Activity, name: String): String {
    val root = activity.window.decorView
    val text = "${activity.javaClass.simpleName} ${fragments(activity).map { it.javaClass.simpleName }}: ${texts(root).joinToString(" | ")}"
    println("SCREEN $text")
    if (root.width > 0 && root.height > 0) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").also { it.parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("       saved ${file.path}")
    }
    return text
}
