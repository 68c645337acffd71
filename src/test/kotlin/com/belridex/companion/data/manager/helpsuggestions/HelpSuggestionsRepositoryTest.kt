package com.belridex.companion.data.manager.helpsuggestions

import com.belridex.companion.data.manager.Backends
import com.belridex.companion.data.manager.await
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belridex.companion.CompanionTestRunner

@RunWith(CompanionTestRunner::class)
class HelpSuggestionsRepositoryTest {
    private lateinit var backends: Backends

    @Before
    fun setUp() {
        backends = Backends()
    }

    @Test
    fun helpGivesOneObjectPerSubSection() {
        val repository = HelpSuggestionsRepository()
        repository.helpApi = backends.helpApi

        // await waits past the loading state for up to ten seconds. The !! operators turn a
        // missing result or missing data into a test failure.
        val help = repository.getHelpInfo().await()!!.data!!

        assertTrue(help.isNotEmpty())
        assertTrue(help.all { it.title.isNotEmpty() && it.sentences.isNotEmpty() })
    }
}
