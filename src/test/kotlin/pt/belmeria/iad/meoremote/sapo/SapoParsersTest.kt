/*
 * Feeds SAPO XML through parse to three parsers. CurrentProgramParser keeps the last Program
 * given. SapoProgrammeAndFacetQueryParser keeps only coming start times, drops programmes with
 * none left, and pairs each channel facet with the programmes found for it. Each Program starts
 * with empty fields in both SapoProgrammeQueryParser and CurrentProgramParser. The default time
 * zone is saved when the test instance is made, and tearDown restores it because one test changes
 * it.
 */
package pt.belmeria.iad.meoremote.sapo

import com.belridex.companion.CompanionTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import pt.belmeria.iad.meoremote.parse
import java.text.SimpleDateFormat
import java.util.TimeZone

@RunWith(CompanionTestRunner::class)
class SapoParsersTest {
    /**
     * JUnit makes a new instance for each test, so this is the zone in force before that test ran.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    @Test
    fun theCurrentProgrammeIsTheLastGivenWithItsHoursAndMinutes() {
        val parser = CurrentProgramParser()
        parse("<Programs><Program><Title>Antes</Title><StartTime>2026-12-16 20:00:00</StartTime><EndTime>2026-12-16 21:30:00</EndTime><Duration>5400</Duration></Program>" +
            "<Program><Title>Agora</Title><StartTime>2026-12-16 21:30:00</StartTime><EndTime>2026-12-16 22:05:00</EndTime><Duration>2100</Duration></Program></Programs>", parser)
        // The second Program wins. Its times are shown as hours and minutes (21:30, 22:05) and its
        // Duration as the Int 2100.
        assertEquals(listOf("Agora", "21:30", "22:05", 2100), listOf(parser.output.name, parser.output.starttime, parser.output.endtime, parser.output.duration))
    }

    @Test
    fun searchKeepsComingStartsAtTheirWallClockTimeAndPairsFacetsWithTheirChannels() {
        // Lisbon is an hour ahead of UTC in July. Even so, the July start is expected at 20:00,
        // the clock time written before the Z.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"))
        fun program(id: String, channel: String, vararg starts: String) = "<Program><Score>1</Score><Channel>$channel</Channel><ChannelName>Canal $channel</ChannelName>" +
            "<Title>Jornal</Title><Description>d</Description><Duration>3600</Duration><ProgramId>$id</ProgramId>" +
            starts.joinToString("") { "<StartTime><Value>$it</Value></StartTime>" } + "</Program>"
        val parser = SapoProgrammeAndFacetQueryParser()
        parse("<SearchResult><Programs>" + program("P1", "CUM", "2001-01-15T20:00:00Z", "2040-01-15T20:00:00Z", "2040-07-15T20:00:00Z") +
            program("P2", "CDOIS", "2001-01-16T20:00:00Z") + "</Programs><FacetFields><FacetField name=\"Channel\">" +
            "<Item count=\"2\">CUM</Item><Item count=\"1\">CDOIS</Item></FacetField></FacetFields></SearchResult>", parser)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // P2's only start is in the past, so it is dropped. P1 loses its past start and keeps two.
        assertEquals(listOf("P1"), parser.output_simple.map { it.programid })
        assertEquals(listOf("2040-01-15 20:00", "2040-07-15 20:00"), parser.output_simple[0].starttimes.map { format.format(it) })
        // Only CUM appears. CDOIS has a facet item, but its programme was dropped.
        assertEquals(mapOf("CUM" to listOf("P1")), parser.output.entries.associate { it.key.acronym to it.value.map { p -> p.programid } })
        // count comes from the Item attribute, and channelname from the programme's ChannelName.
        assertEquals(listOf(2 to "Canal CUM"), parser.output.keys.map { it.count to it.channelname })
    }

    @Test
    fun noProgrammeTakesTheFieldsOfTheOneBefore() {
        val parser = SapoProgrammeQueryParser()
        parse("<Programs><Program><Id>P1</Id><Title>Jornal</Title><Description>d</Description><ChannelSigla>CUM</ChannelSigla></Program>" +
            "<Program><Id>P2</Id><Title>Filme</Title></Program></Programs>", parser)
        // P2 gets null description and callleter; P1's values are not carried over.
        assertEquals(listOf("P2", "Filme", null, null), parser.output[1].let { listOf(it.programid, it.title, it.description, it.callleter) })
        val current = CurrentProgramParser()
        parse("<Programs><Program><Title>Antes</Title><Duration>5400</Duration></Program><Program><Title>Agora</Title></Program></Programs>", current)
        // Duration is 0 when absent; the earlier Program's 5400 does not carry over.
        assertEquals(listOf("Agora", 0), listOf(current.output.name, current.output.duration))
    }
}
