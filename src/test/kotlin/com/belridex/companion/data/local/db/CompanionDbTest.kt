/*
 * Exercises the box, bookmark and channel DAOs on a file-backed Room database with all four
 * migrations registered. setUp swaps in a task executor that runs background and main-thread work
 * inline, so LiveData queries deliver their value at once. tearDown closes the database and
 * restores the default executor. Each test reads its results through a one-shot observer instead
 * of waiting.
 */
package com.belridex.companion.data.local.db

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.LiveData
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.belridex.companion.data.model.Bookmark
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.model.ott.Channel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The three tables through the database as DataBaseModule builds it. */
@RunWith(RobolectricTestRunner::class)
class CompanionDbTest {
    private lateinit var db: CompanionDb

    @Before
    fun setUp() {
        // Room's LiveData queries run on ArchTaskExecutor's IO executor, and LiveData posts to the
        // main thread. Running both inline, and reporting every thread as main, lets
        // observeForever receive its value before value() returns.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        // allowMainThreadQueries is required because isMainThread now always answers true. Without
        // it, Room would reject every synchronous DAO call made here.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), CompanionDb::class.java, "companion.db")
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun tearDown() {
        db.close()
        // Passing null restores the default executor, so later tests in the same JVM do not
        // inherit the inline one.
        ArchTaskExecutor.getInstance().setDelegate(null)
    }

    /**
     * Because of the inline executor, the query has already run and delivered its value by the
     * time observeForever returns. A null result means the query produced no row.
     */
    private fun <T> LiveData<T>.value(): T? {
        var result: T? = null
        observeForever { result = it }
        return result
    }

    /**
     * Only id, callLetter, position and stationId come from the caller. callLetter appears twice:
     * once lowercased, once as given. Every other argument is null, false, a fixed label or an
     * empty string.
     */
    private fun channel(id: Long, callLetter: String, position: String, stationId: String) = Channel(
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, callLetter.lowercase(), position, true, "Channel $callLetter", null, null, null, false,
        callLetter, null, null, id, null, null, "", stationId)

    @Test
    fun changingTheBoxInUseLeavesOneInUsePerGateway() {
        val dao = db.stbDao()
        dao.insert(listOf(
            Stb("gw", "127.0.0.64", boxName = "Sala", boxType = "stb", boxGuid = "g1"),
            Stb("gw", "127.0.0.65", boxName = "Quarto", boxType = "stb", boxGuid = "g2")))
        dao.changeStbInUse("gw", "127.0.0.64")
        assertEquals("g1", dao.getStbInUse("gw").value()!!.boxGuid)
        dao.changeStbInUse("gw", "127.0.0.65")
        assertEquals("g2", dao.getStbInUse("gw").value()!!.boxGuid)
        // After the switch from .64 to .65, exactly one gw row still has inUse == 1, so
        // changeStbInUse also clears the box that was previously in use.
        assertEquals(1, dao.getGwStbs("gw").value()!!.count { it.inUse == 1 })
        dao.updateStbName("gw", "127.0.0.65", "Cozinha")
        assertEquals("Cozinha", dao.getStb("gw", "127.0.0.65").value()!!.boxName)
        dao.deleteStbsForGateway("gw")
        // The count query gives 0 for a gateway with no rows, while the in-use query just below
        // gives null.
        assertEquals(0, dao.getNumberOfStbsForGw("gw").value())
        assertNull(dao.getStbInUse("gw").value())
    }

    @Test
    fun bookmarksStoreTheirAvailabilityAndAreRemovedByIds() {
        val dao = db.bookmarksDao()
        dao.insert(listOf(
            Bookmark("p1", "News", callLetter = "RTP1", type = "program"),
            Bookmark("s1", "Drama", type = "series"),
            Bookmark("v1", "Film", type = "vod")))
        assertTrue(dao.isBookmark("p1").value()!!)
        // For an id that was never stored, isBookmark answers false rather than null.
        assertFalse(dao.isBookmark("other").value()!!)
        dao.setAvailableState("v1", false)
        assertFalse(dao.getBookmark("v1").value()!!.available)
        // v1 has type vod, so it is filtered out. p1 and s1 come back in insertion order.
        assertEquals(listOf("p1", "s1"), dao.getBookmarks("program", "series").value()!!.map { it.id })
        dao.removeBookmarkList(listOf("p1", "v1"))
        // With no type argument, getBookmarks returns every remaining bookmark.
        assertEquals(listOf("s1"), dao.getBookmarks().value()!!.map { it.id })
        dao.removeBookmarks("s1")
        assertTrue(dao.getBookmarks().value()!!.isEmpty())
    }

    @Test
    fun channelsAreFoundByCallLetterPositionAndStationId() {
        val dao = db.channelsDao()
        dao.insert(listOf(channel(1, "OLD", "9", "s9")))
        dao.updateChannelList(listOf(channel(10, "RTP1", "1", "s1"), channel(20, "SIC", "3", "s3")))
        assertEquals(listOf(10L, 20L), dao.loadChannels().value()!!.map { it.id })
        assertEquals(20L, dao.loadChannel("SIC").value()!!.id)
        // loadChannelByRef looks up by position, so "1" finds RTP1. loadChannelBySID looks up by
        // stationId.
        assertEquals("RTP1", dao.loadChannelByRef("1").value()!!.callLetter)
        assertEquals("SIC", dao.loadChannelBySID("s3").value()!!.callLetter)
        // Unlike the other lookups, getChannelCallLetter returns a plain value, not LiveData.
        assertEquals("RTP1", dao.getChannelCallLetter("s1"))
    }
}
