/*
 * Checks that TipsRepository, given the tipsApi from Backends, returns at least one tip for the
 * screen key "channeltv".
 */
package com.belridex.companion.data.manager.tips

import com.belridex.companion.data.manager.Backends
import com.belridex.companion.data.manager.await
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belridex.companion.CompanionTestRunner

@RunWith(CompanionTestRunner::class)
class TipsRepositoryTest {
    private lateinit var backends: Backends

    @Before
    fun setUp() {
        backends = Backends()
    }

    @Test
    fun tipsAreGivenForTheAppOnScreen() {
        val repository = TipsRepository()
        repository.tipsApi = backends.tipsApi

        // The !! after await() and after data fails the test if no resource or no data comes back.
        val tips = repository.getTips("channeltv").await()!!.data!!

        assertTrue(tips.isNotEmpty())
    }
}
