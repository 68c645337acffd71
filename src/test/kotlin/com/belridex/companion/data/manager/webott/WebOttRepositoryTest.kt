/*
 * Reads the first station-id-to-call-letter pair from the list at RemoteConfigs.channels_list_url,
 * then checks that WebOttRepository maps that station id to the same call letter.
 */
package com.belridex.companion.data.manager.webott

import com.belridex.companion.data.manager.Backends
import com.belridex.companion.data.remote.configs.RemoteConfigs
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belridex.companion.CompanionTestRunner

@RunWith(CompanionTestRunner::class)
class WebOttRepositoryTest {
    private lateinit var backends: Backends

    @Before
    fun setUp() {
        backends = Backends()
    }

    @Test
    fun stationIdGivesItsCallLetter() {
        val repository = WebOttRepository()
        repository.webOttApi = backends.webOttApi
        val list = backends.webOttApi.getSIDList(RemoteConfigs.channels_list_url!!).blockingGet()
        // Destructures the first entry of the first map in stationIdList; an empty list or an
        // empty map would throw here.
        val (stationId, callLetter) = list.stationIdList[0].entries.first()

        assertEquals(callLetter, repository.getChannelCallLetterSingle(stationId).blockingGet())
    }
}
