/*
 * Connects Remote5 to the box, tunes the channel whose order is 3 from the logo wall, then opens
 * the first interactive application from RemoteFrontT. Before each click the test reads the
 * roseDone count for the command it expects and waits until that count rises. This way a command
 * sent earlier cannot satisfy the wait. Both results are then read back from StandIns.box.
 */
package pt.belmeria.iad.meoremote.meofront

import android.widget.GridView
import com.belridex.companion.CompanionTestRunner
import com.belridex.companion.StandIns
import com.belridex.companion.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pt.belmeria.iad.meoremote.Hub
import pt.belmeria.iad.meoremote.R
import pt.belmeria.iad.meoremote.applications.ApplicationCategory
import pt.belmeria.iad.meoremote.control.CurrentConfiguration
import pt.belmeria.iad.meoremote.datamodel.Channel
import pt.belmeria.iad.meoremote.knownBox
import pt.belmeria.iad.meoremote.olderDevice
import pt.belmeria.iad.meoremote.roseDone
import pt.belmeria.iad.meoremote.started
import pt.belmeria.iad.meoremote.presentation.Remote5
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager.STBConnectionState

@RunWith(CompanionTestRunner::class)
class RoseButtonJobTest {
    @After
    fun tearDown() = Hub.stop()

    @Test
    fun aChannelOfTheLogoWallTunesAndAnInteractiveAppOpensThroughTheRoseButton() {
        olderDevice()
        knownBox()
        val remote = Robolectric.buildActivity(Remote5::class.java).setup().get()
        // Nothing is clicked until the box state is connected.
        Hub.run(20000) { CurrentConfiguration.getSTBState() == STBConnectionState.connected }
        remote.findViewById(R.id.logowallemptyviewbutton).performClick()
        val wall = remote.findViewById(R.id.allchannelsgridview) as GridView
        Hub.run(30000) { (wall.adapter?.count ?: 0) > 0 }
        // The channel is chosen by its order field, not its position in the grid. first throws if
        // no channel has order 3.
        val third = (0 until wall.adapter.count).first { (wall.adapter.getItem(it) as Channel).order == 3 }
        // For example, an acronym "abc" gives the command "tune:[ABC]".
        val tune = "tune:[" + (wall.adapter.getItem(third) as Channel).acronym.uppercase() + "]"
        val tunes = roseDone(tune)
        wall.performItemClick(null, third, 0)
        Hub.run(30000) { roseDone(tune) > tunes }
        // The box reports channel "3", the same number as the chosen channel's order.
        assertEquals("3", StandIns.box.channel())

        // Menu item 2 starts MeoInteractivoBuffer, and launching that starts RemoteFrontT.
        shadowOf(remote).clickMenuItem(2)
        launch(started(MeoInteractivoBuffer::class.java)!!)
        val front = launch(started(RemoteFrontT::class.java)!!)
        val grid = front.findViewById(R.id.gridview_default) as GridView
        val app = grid.adapter.getItem(0) as ApplicationCategory
        val opened = roseDone(app.Url)
        grid.performItemClick(null, 0, 0)
        Hub.run(30000) { roseDone(app.Url) > opened }
        // The box's last open is the application's Url without a leading "page:". removePrefix
        // leaves the Url as it is when that prefix is absent.
        assertEquals(app.Url.removePrefix("page:"), StandIns.box.lastOpen())
    }
}
