/*
 * Tests the remote-config delegates against a properties file named by a system property. Each
 * test writes the temp file, points the property at it and fetches. restore clears the property
 * and fetches again in developer mode, so no file values stay active for later tests.
 */
package com.belridex.companion.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/** Remote config values: the settings file's value when it parses as the key's type, else the default. */
class EasyFRCTest {

    private class Configs(developerMode: Boolean) : EasyFRC(developerMode) {
        val url by string("http://default.example")
        val count by int(40)
        val flag by boolean(false)
    }

    private val file = File.createTempFile("remote_config", ".properties")

    @After
    fun restore() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
        Configs(true).fetchAndActivate {}
        file.delete()
    }

    @Test
    fun fileValuesReplaceDefaultsOnlyWhenTheyParse() {
        file.writeText("url=http://127.0.0.1:18080/\ncount=many\nflag=TRUE\n")
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.path)
        val configs = Configs(true)
        configs.fetchAndActivate {}

        assertEquals("http://127.0.0.1:18080/", configs.url)
        // "many" does not parse as an int, so count stays at its default 40, while "TRUE" parses
        // as a boolean.
        assertEquals(40, configs.count)
        assertEquals(true, configs.flag)
    }

    @Test
    fun fetchWithinCacheExpirationKeepsActiveValues() {
        file.writeText("count=7\n")
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.path)
        Configs(true).fetchAndActivate {}
        file.writeText("count=8\n")

        val configs = Configs(false)
        // With a 900 s expiration the fetch keeps 7, the value activated before the file changed;
        // at 0 s it rereads the file and gives 8.
        configs.setCacheExpirationSeconds(900)
        configs.fetchAndActivate {}
        assertEquals(7, configs.count)

        configs.setCacheExpirationSeconds(0)
        configs.fetchAndActivate {}
        assertEquals(8, configs.count)
    }
}
