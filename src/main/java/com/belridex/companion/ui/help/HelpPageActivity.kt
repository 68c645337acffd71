/*
 * Shows the help screen with a close-style up button and a link that starts an email feedback
 * flow. A slide-right transition plays whenever the screen is left by the up button or by back.
 */
package com.belridex.companion.ui.help

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.belridex.companion.R
import com.belridex.companion.util.CommonUtils

import java.io.File
import java.io.IOException

import spencerstudios.com.bungeelib.Bungee

class HelpPageActivity : AppCompatActivity() {

    companion object {
        val CLASS_NAME = "HelpPageActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_close)

        val btnSend: TextView = findViewById<TextView>(R.id.textSendFeedback)

        // Composing the feedback is left to CommonUtils, which is given this activity as the
        // context.
        btnSend?.setOnClickListener { _ ->
            CommonUtils.launchEmailFeedback(this@HelpPageActivity)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                finish()
                // Called right after finish() so the slide animation goes with this activity's
                // exit.
                Bungee.slideRight(this)
            }
        }

        // Other menu items fall through to the default handling, and home also reaches it after
        // finishing.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Bungee.slideRight(this)
    }

    @Throws(IOException::class)
    private fun getTempFile(context: Context): File? {
        // If externalCacheDir is null, createTempFile falls back to the system temp directory. The
        // file name is the report_ prefix, a generated middle part and the .txt suffix.
        return File.createTempFile("report_", ".txt", context.externalCacheDir)
    }
}
