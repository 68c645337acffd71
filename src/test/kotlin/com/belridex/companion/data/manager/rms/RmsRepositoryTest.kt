/*
 * Checks that RmsRepository, given the rmsApi from Backends after construction, returns a
 * non-empty magazine in which each item has a title and an EPG id.
 */
package com.belridex.companion.data.manager.rms

import com.belridex.companion.data.manager.Backends
import com.belridex.companion.data.manager.await
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belridex.companion.CompanionTestRunner

@RunWith(CompanionTestRunner::class)
class RmsRepositoryTest {
    private lateinit var backends: Backends

    @Before
    fun setUp() {
        backends = Backends()
    }

    @Test
    fun magazineGivesItsPicks() {
        val repository = RmsRepository()
        repository.rmsApi = backends.rmsApi

        val items = repository.getMagazine().await()!!.data!!

        assertTrue(items.isNotEmpty())
        // An empty title or a null id from getEpgId(false, false) in any single item fails the
        // test.
        assertTrue(items.all { it.elementTitle.isNotEmpty() && it.getEpgId(false, false) != null })
    }
}
