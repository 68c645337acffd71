/*
 * Checks OttRepository against the APIs from Backends, with a Room database kept in memory for the
 * channel cache. setUp builds a new repository and then assigns its ottApi and webOttApi fields,
 * so both are set before any repository call. The tests cover following every page of live
 * channels, loading channels through the database, reading now-and-next dates in UTC, and how a
 * RelatedItem built without properties behaves.
 */
package com.belridex.companion.data.manager.ott

import androidx.room.Room
import com.belridex.companion.AppExecutors
import com.belridex.companion.data.local.db.CompanionDb
import com.belridex.companion.data.manager.Backends
import com.belridex.companion.data.manager.await
import com.belridex.companion.data.model.Status
import com.belridex.companion.data.model.ott.RelatedItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belridex.companion.CompanionTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.TimeZone

@RunWith(CompanionTestRunner::class)
class OttRepositoryTest {
    private lateinit var backends: Backends
    private lateinit var db: CompanionDb
    private lateinit var repository: OttRepository

    @Before
    fun setUp() {
        backends = Backends()
        // allowMainThreadQueries lets the DAO run on the test thread, and the in-memory database
        // lasts only until tearDown closes it.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CompanionDb::class.java).allowMainThreadQueries().build()
        repository = OttRepository(AppExecutors(), db.channelsDao())
        repository.ottApi = backends.ottApi
        repository.webOttApi = backends.webOttApi
    }

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun liveChannelsFollowEveryNextLinkAndGetTheirStationIds() {
        val channels = repository.getLiveChannels().blockingGet()

        // The list size must equal the odataCount the service reported, which only holds if every
        // next link was followed and not just the first page.
        assertEquals(channels.odataCount!!.toInt(), channels.channelList.size)
        assertTrue(channels.channelList.size > 10)
        assertTrue(channels.channelList.all { it.stationId != null })
    }

    @Test
    fun loadLiveChannelsFetchesIntoTheDatabaseAndServesIt() {
        val resource = repository.loadLiveChannels().await()!!

        assertEquals(Status.SUCCESS, resource.status)
        assertEquals(repository.getLiveChannels().blockingGet().channelList.size, resource.data!!.size)
        val callLetter = resource.data!![0].callLetter!!
        assertEquals(callLetter, repository.getChannel(callLetter).await()!!.data!!.callLetter)
    }

    @Test
    fun nowAndNextDatesAreReadAsUtcWhateverTheDeviceZone() {
        val zone = TimeZone.getDefault()
        // New York is hours behind UTC, so dates parsed in the device zone would be shifted and
        // fail the now check below.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val position = repository.getLiveChannels().blockingGet().channelList[0].channelPosition!!
            val now = repository.getChannelNowAndNext(position).blockingGet().programsList[0]

            val time = Date()
            // The first programme must have started by now and must end after now.
            assertTrue(!now.startDate!!.after(time) && now.endDate!!.after(time))
        } finally {
            // Restores the original zone so later tests run with the default they started with.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aRelatedItemWithoutPropertiesHasNoTitleOrChannelAndPrints() {
        // The null second argument leaves the item without properties, and title and callLetter
        // then come back as empty strings, not null.
        val item = RelatedItem("Program", null, "P1", 5)

        assertEquals(listOf("", ""), listOf(item.title, item.callLetter))
        assertTrue(item.toString().contains("propertiesMap={}"))
    }
}
