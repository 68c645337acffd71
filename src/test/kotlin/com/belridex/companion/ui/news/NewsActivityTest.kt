/*
 * Checks that an app whose saved version is older than its own opens the release notes first. It
 * also checks that Enter closes the notes and stores the new version, so the notes are not shown
 * again on the next launch.
 */
package com.belridex.companion.ui.news

import androidx.recyclerview.widget.RecyclerView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.R
import com.belridex.companion.data.local.preferences.PreferenceHelper
import com.belridex.companion.idleFor
import com.belridex.companion.texts
import com.belridex.companion.ui.launch.atHome
import com.belridex.companion.ui.launch.click
import com.belridex.companion.ui.launch.opened
import com.belridex.companion.ui.launch.savedBox
import com.belridex.companion.ui.launch.startApp
import com.belridex.companion.ui.launch.string
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(CompanionTestRunner::class)
class NewsActivityTest {

    @Test
    fun notesOfTheNewVersionShowAndEnterSavesTheVersion() {
        // A saved version of 4.2.0 is what makes the launch open the notes screen instead of going
        // on.
        atHome(savedBox(), version = "4.2.0")
        startApp()
        val news = opened<NewsActivity>()
        val list = news.findViewById<RecyclerView>(R.id.newsList)
        // Waits up to 1000 ms for the three note rows to be laid out before their texts are read.
        idleFor(1000) { list.childCount == 3 }
        assertEquals(3, list.adapter!!.itemCount)
        assertTrue(texts(list).containsAll(listOf(string(R.string.news_1_title), string(R.string.news_3_message))))
        click(news, R.id.btnEnter)
        assertTrue(news.isFinishing)
        // Enter replaces the saved 4.2.0 with 4.3.1, read back with an empty default so that a
        // missing value fails.
        assertEquals("4.3.1", PreferenceHelper.defaultPrefs(RuntimeEnvironment.getApplication()).getString("saved_app_version", ""))
    }
}
