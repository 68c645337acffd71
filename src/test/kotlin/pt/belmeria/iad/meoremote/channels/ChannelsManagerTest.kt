/*
 * Exercises the channel store through its static calls. Three channels are inserted and one is
 * marked favourite, and the list is read back by search type and sort. tearDown removes every
 * channel so each test starts from an empty store.
 */
package pt.belmeria.iad.meoremote.channels

import com.belridex.companion.CompanionTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import pt.belmeria.iad.meoremote.channels.ChannelsManager.SearchType
import pt.belmeria.iad.meoremote.channels.ChannelsManager.SortMethod
import pt.belmeria.iad.meoremote.datamodel.Channel

@RunWith(CompanionTestRunner::class)
class ChannelsManagerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = ChannelsManager.removeall(app)

    /**
     * The id comes from the order, so order 2 gets "id2", which the last lookup uses.
     */
    private fun channel(acronym: String, name: String, order: Int) =
        Channel().apply { this.acronym = acronym; this.name = name; this.order = order; channelid = "id$order" }
    private fun acronyms(type: SearchType, sort: SortMethod) = ChannelsManager.RetrieveChannels(app, type, sort).map { it.acronym }

    @Test
    fun favouritesComeFirstAndOutliveARepopulationWhileListsFollowEachChange() {
        listOf(channel("CUM", "Canal Um", 1), channel("CDOIS", "Canal Dois", 2), channel("RNORTE", "Rede Norte", 3)).forEach { ChannelsManager.Insert(app, it) }
        assertEquals(emptyList<String>(), acronyms(SearchType.favorites, SortMethod.unsorted))
        ChannelsManager.SetFavorite(app, "RNORTE", true)
        assertEquals(listOf("RNORTE"), acronyms(SearchType.favorites, SortMethod.unsorted))
        // favoritesfirst puts the single favourite, RNORTE, at the head of the full list.
        assertEquals("RNORTE", acronyms(SearchType.all, SortMethod.favoritesfirst).first())
        assertEquals(setOf("CUM", "CDOIS"), acronyms(SearchType.notfavorites, SortMethod.unsorted).toSet())

        // Inserting an acronym already stored keeps the stored name and favourite flag rather than
        // taking the new name, as the next assertion shows.
        ChannelsManager.Insert(app, channel("RNORTE", "Rede Norte HD", 3))
        val kept = ChannelsManager.RetrieveChannel(app, "RNORTE")
        assertEquals(listOf("Rede Norte", true), listOf(kept.name, kept.isfavorite))
        assertEquals("CDOIS", ChannelsManager.RetrieveChannelFromChannelId(app, "id2").acronym)
    }
}
