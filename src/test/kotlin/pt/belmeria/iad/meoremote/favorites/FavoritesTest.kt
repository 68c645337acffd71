/*
 * Checks the favourites screen. It starts with an empty list; the channels at positions 1 and 2
 * chosen in AddFavorites appear once Favorites is stopped and started again; a long press
 * confirmed in its alert removes one of them. names() reads the Channel names in the list and
 * treats a missing adapter as empty.
 */
package pt.belmeria.iad.meoremote.favorites

import android.content.DialogInterface
import android.widget.ListView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import pt.belmeria.iad.meoremote.Hub
import pt.belmeria.iad.meoremote.R
import pt.belmeria.iad.meoremote.datamodel.Channel
import pt.belmeria.iad.meoremote.olderDevice
import pt.belmeria.iad.meoremote.started

@RunWith(CompanionTestRunner::class)
class FavoritesTest {
    @After
    fun tearDown() = Hub.stop()

    private fun names(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { (list.adapter.getItem(it) as Channel).name }

    @Test
    fun channelsChosenAsFavouritesAreListedAndOneIsRemoved() {
        olderDevice()
        val favorites = Robolectric.buildActivity(Favorites::class.java).setup()
        val list = favorites.get().findViewById(R.id.favoriteslist) as ListView
        Hub.run(10000) { list.adapter != null }
        assertEquals(emptyList<String>(), names(list))

        favorites.get().findViewById<android.view.View>(R.id.buttonaddfavorite).performClick()
        val add = launch(started(AddFavorites::class.java)!!)
        val channels = add.findViewById(R.id.newfavoriteslist) as ListView
        // Waits for more than two rows so that positions 1 and 2 exist. Their names are taken
        // before the clicks.
        Hub.run(30000) { (channels.adapter?.count ?: 0) > 2 }
        val chosen = listOf(channels.adapter.getItem(1) as Channel, channels.adapter.getItem(2) as Channel).map { it.name }
        channels.performItemClick(null, 1, 0)
        channels.performItemClick(null, 2, 0)
        // Hub.run with no condition just lets pending work run for a while before AddFavorites is
        // finished.
        Hub.run(3000)
        add.finish()
        // Stopping and starting Favorites makes it read its list again after the additions.
        favorites.stop().start()
        Hub.run(10000) { names(list).size == 2 }
        // Both sides are sorted, so only the set of names is checked, not their order.
        assertEquals(chosen.sorted(), names(list).sorted())

        // The row is found by name because the list's order is not checked.
        list.onItemLongClickListener.onItemLongClick(list, null, names(list).indexOf(chosen[0]), 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Hub.run(10000) { names(list).size == 1 }
        assertEquals(listOf(chosen[1]), names(list))
    }
}
