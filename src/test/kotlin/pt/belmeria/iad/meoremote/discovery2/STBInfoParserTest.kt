/*
 * Parses small box-info XML documents with the namespace-aware SAX helper and checks the id, type
 * and sharing flag the parser outputs.
 */
package pt.belmeria.iad.meoremote.discovery2

import com.belridex.companion.CompanionTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import pt.belmeria.iad.meoremote.parse

@RunWith(CompanionTestRunner::class)
class STBInfoParserTest {
    private fun info(dev: String, dvr: String, sharing: String) =
        STBInfoParser().also { parse("<?xml version=\"1.0\"?><info><dev>$dev</dev><dvr>$dvr</dvr><sharing>$sharing</sharing></info>", it) }.output

    @Test
    fun boxInfoGivesTheTypeTheSharingAndOnlyALongEnoughId() {
        val recorder = info("5e7b0c1a-0000-4000", "D", "allowed")
        assertEquals(listOf("5e7b0c1a-0000-4000", DataBoxInfo.BoxType.dvr, true),
            listOf(recorder.getboxGuid(), recorder.getBoxType(), recorder.getSharingAllowed()))
        // A ten-character id gives no guid where the eighteen-character one was kept, a lowercase
        // d reads as a display, and this sharing text reads as false; the letter x gives unknown
        // type.
        val display = info("0123456789", "d", "blocked by the account")
        assertEquals(listOf(null, DataBoxInfo.BoxType.display, false),
            listOf(display.getboxGuid(), display.getBoxType(), display.getSharingAllowed()))
        assertEquals(DataBoxInfo.BoxType.unknown, info("5e7b0c1a-0000-4001", "x", "allowed").getBoxType())
    }
}
