/*
 * Checks that VoiceRepository, given the voiceApi from Backends, turns a sentence sent as JSON
 * text into a successful, non-empty list of box commands.
 */
package com.belridex.companion.data.manager.voice

import com.belridex.companion.data.manager.Backends
import com.belridex.companion.data.manager.await
import com.belridex.companion.data.model.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belridex.companion.CompanionTestRunner

@RunWith(CompanionTestRunner::class)
class VoiceRepositoryTest {
    private lateinit var backends: Backends
    private lateinit var repository: VoiceRepository

    @Before
    fun setUp() {
        backends = Backends()
        repository = VoiceRepository()
        repository.voiceApi = backends.voiceApi
    }

    @Test
    fun aSentenceGivesBoxCommands() {
        // The lambda gives the JSON text carrying the sentence, and "token" is passed ahead of it.
        val resource = repository.sendText("token") { """{"q":"canal 2"}""" }.await()!!

        assertEquals(Status.SUCCESS, resource.status)
        assertTrue(resource.data!!.isNotEmpty())
    }
}
