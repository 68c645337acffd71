/*
 * Feeds hand-written RMS XML to EPGParser and RMSAccountListParser through parse, and builds
 * DataTvEvent and RMSEPGItem from a DOM node, then checks the fields they expose. program() writes
 * a program element with a fixed duration, description and alert flag. Its record argument is
 * inserted as written, so each call picks a hasrecordscheduled element with or without an eventid
 * attribute.
 */
package pt.belmeria.iad.meoremote.rms

import com.belridex.companion.CompanionTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import pt.belmeria.iad.meoremote.parse
import javax.xml.parsers.DocumentBuilderFactory

@RunWith(CompanionTestRunner::class)
class RmsParsersTest {
    private fun program(id: String, start: String, end: String, name: String, record: String) =
        "<program><id>$id</id><starttime>$start</starttime><endtime>$end</endtime><duration>3600</duration><name>$name</name>" +
            "<description>d</description>$record<hasalertscheduled>false</hasalertscheduled></program>"

    @Test
    fun aDaysGuideKeepsItsDateAndEachProgrammesOwnRecording() {
        val parser = EPGParser()
        parse("<rms responsetype=\"rms.epg\"><epg requestdate=\"20261216\" channelid=\"101\">" +
            program("P1", "2000", "2100", "Telejornal", "<hasrecordscheduled eventid=\"E1\">true</hasrecordscheduled>") +
            program("P2", "2100", "2200", "Filme", "<hasrecordscheduled>false</hasrecordscheduled>") + "</epg></rms>", parser)
        // The eight-digit requestdate is split into year, month and day as yyyyMMdd.
        assertEquals(listOf(2026, 12, 16), listOf(parser.year, parser.month, parser.day))
        // P2's element has no eventid attribute, so its eventid is null rather than P1's "E1".
        assertEquals(listOf("P1" to "E1", "P2" to null), parser.output.map { it.id to it.eventid })
        // Each programme keeps its own flag: true for P1, false for P2.
        assertEquals(listOf(true, false), parser.output.map { it.hasrecordscheduled })
    }

    @Test
    fun signInGivesTheSessionAndEveryAccount() {
        val parser = RMSAccountListParser()
        parse("<rms responsetype=\"rms.remote.accountlist\"><sessionid>s1</sessionid><accounts>" +
            "<account><id>A1</id><name>Casa</name><description>Sala</description></account>" +
            "<account><id>A2</id><name>Praia</name><description>Férias</description></account></accounts></rms>", parser)
        assertEquals("s1", parser.sessionid)
        // Both accounts are listed in document order, along with the session id.
        assertEquals(listOf("A1" to "Casa", "A2" to "Praia"), parser.output.map { it.id to it.name })
    }

    @Test
    fun aScheduledRecordingBecomesAnItemMarkedRecorded() {
        val xml = "<rms responsetype=\"rms.remote.recordschedule\"><events><event><eventid>E7</eventid><channel><id>102</id><name>Canal Dois</name></channel>" +
            program("P9", "202612162100", "202612162230", "Filme", "<hasrecordscheduled eventid=\"E7\">true</hasrecordscheduled>") + "</event></events></rms>"
        // DataTvEvent is built from the first event node of a document parsed with the standard
        // DOM builder.
        val event = DataTvEvent(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml.byteInputStream()).getElementsByTagName("event").item(0))
        assertEquals(listOf("E7", "102", "Canal Dois"), listOf(event.eventId, event.channelId, event.channelName))
        val item = RMSEPGItem(event)
        // The start and end values end in "2100" and "2230", and are displayed as "21:00" and
        // "22:30": hours and minutes from their last four digits.
        assertEquals(listOf("P9", "21:00", "22:30", "E7", true), listOf(item.id, item.getStartTimeForDisplay(), item.getEndTimeForDisplay(), item.eventid, item.hasrecordscheduled))
    }
}
