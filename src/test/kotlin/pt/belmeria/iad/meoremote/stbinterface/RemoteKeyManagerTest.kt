/*
 * Checks that RemoteKeyManager.RetrieveCharacter turns a character into a number key and a press
 * count, in multi-tap style.
 */
package pt.belmeria.iad.meoremote.stbinterface

import com.belridex.companion.CompanionTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(CompanionTestRunner::class)
class RemoteKeyManagerTest {
    @Test
    fun charactersAreMultiTapPressesOfTheNumberKeys() {
        val keys = RemoteKeyManager()
        fun presses(c: Char) = keys.RetrieveCharacter(c)?.let { it.remotekey to it.repetitions }
        // For example, 's' is key 7 pressed four times, and space is key 0 pressed once.
        assertEquals(listOf(2 to 1, 2 to 3, 7 to 1, 7 to 4, 8 to 1, 9 to 4, 0 to 1), "acpstz ".map { presses(it) })
        // Digits come back with a different remotekey value, pressed once past the last letter on
        // that key: 'c' takes 3 presses and '2' takes 4.
        assertEquals(listOf(0x31 to 1, 0x32 to 4, 0x36 to 4, 0x37 to 5, 0x38 to 4, 0x39 to 5), "126789".map { presses(it) })
        // An upper-case letter has no mapping and gives null.
        assertNull(presses('A'))
    }
}
