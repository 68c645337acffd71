/*
 * Checks the user store's default-account rule and its username matching. Inserting a second
 * default clears the first, SetDefault moves the flag and makes that account current, and
 * reinserting a username updates its row. A username holding '_' stays apart from one it would
 * match if '_' stood for any single character.
 */
package pt.belmeria.iad.meoremote.database

import com.belridex.companion.CompanionTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import pt.belmeria.iad.meoremote.control.CurrentConfiguration
import pt.belmeria.iad.meoremote.datamodel.User

@RunWith(CompanionTestRunner::class)
class UserManagerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The account name is the part of the username before '@'; the password is the same for every
     * account.
     */
    private fun user(name: String, default: Boolean) = User().apply { username = name; password = "p"; accountname = name.substringBefore('@'); isdefault = default }
    private fun defaults() = UserManager.getAllUsers(app).filter { it.isdefault }.map { it.username }

    @Test
    fun oneAccountAtMostIsTheDefaultOneAndItIsTheCurrentUser() {
        UserManager.Insert(app, user("ana@x", true))
        UserManager.Insert(app, user("rui@x", true))
        assertEquals(listOf("rui@x"), defaults())
        UserManager.SetDefault(app, "ana@x")
        assertEquals(listOf("ana@x"), defaults())
        assertEquals("ana@x", CurrentConfiguration.getCurrentUser(app).username)
        // Reinserting an existing username with a new account name and isdefault false replaces
        // its row instead of adding one, and drops its default flag.
        UserManager.Insert(app, user("ana@x", false).apply { accountname = "Casa" })
        assertEquals(listOf("Casa" to false), UserManager.getAllUsers(app).filter { it.username == "ana@x" }.map { it.accountname to it.isdefault })
        UserManager.UnsetDefault(app)
        UserManager.Remove(app, "rui@x")
        assertEquals(listOf("ana@x"), UserManager.getAllUsers(app).map { it.username })
        assertEquals(emptyList<String>(), defaults())
    }

    @Test
    fun anAccountWhoseNameMatchesAnotherAsAPatternIsKeptApart() {
        UserManager.Insert(app, user("rui@x", false))
        UserManager.Insert(app, user("r_i@x", false))
        assertEquals(setOf("rui@x", "r_i@x"), UserManager.getAllUsers(app).map { it.username }.toSet())
    }
}
