/*
 * Checks SearchEngineRepository's paged VOD search and its on-now category query against the
 * searchEngineApi from Backends, which is set on a new repository before each test.
 */
package com.belridex.companion.data.manager.searchengine

import com.belridex.companion.data.manager.Backends
import com.belridex.companion.data.manager.await
import com.belridex.companion.data.model.EpgState
import com.belridex.companion.ui.base.BaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belridex.companion.CompanionTestRunner

@RunWith(CompanionTestRunner::class)
class SearchEngineRepositoryTest {
    private lateinit var backends: Backends
    private lateinit var repository: SearchEngineRepository

    @Before
    fun setUp() {
        backends = Backends()
        repository = SearchEngineRepository()
        repository.searchEngineApi = backends.searchEngineApi
    }

    @Test
    fun vodSearchGivesTheMatchingItemsPageByPage() {
        // Pages count from 0: page 0 of size 100 is taken as every match, and page 1 of size 1
        // must hold exactly the second match.
        val all = repository.searchItems("do", "VOD", 0, 100).await()!!.data!!
        val second = repository.searchItems("do", "VOD", 1, 1).await()!!.data!!

        assertTrue(all.total!! > 1)
        // total equal to the result count proves the 100-item page held every match.
        assertEquals(all.total, all.searchResults!!.size)
        assertTrue(all.searchResults!!.all { it.elementTitle.contains("do", true) && it.getContentType() == BaseFragment.CONTENT_TYPE_VOD })
        assertEquals(all.searchResults!![1].elementId, second.searchResults!!.single().elementId)
    }

    @Test
    fun onNowItemsAreRunningNow() {
        val items = repository.getCurrentItemsForCategory("MSEPGC_All", null).await()!!.data!!

        assertTrue(items.isNotEmpty())
        // Every item must be RUNNING at the current clock time.
        assertTrue(items.all { it.getState(System.currentTimeMillis()) == EpgState.RUNNING })
    }
}
