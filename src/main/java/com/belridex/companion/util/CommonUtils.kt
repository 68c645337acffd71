/*
 * Static helpers that build a version label, a coarse network-type label and a prefilled feedback
 * email, and that read a bundled news JSON resource. launchEmailFeedback composes its body from
 * the version text, device make and model, OS release, a screen name and the getReachability
 * result, so it needs an Activity to query connectivity.
 */
package com.belridex.companion.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import com.belridex.companion.CompanionApp
import com.belridex.companion.R
import com.belridex.companion.data.model.NewsJson
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.ui.help.HelpPageActivity
import java.io.IOException
import kotlin.text.Charsets

class CommonUtils {
    companion object {
        fun getAppVersionText(): String {
            // Formats the version_text resource with a fixed version literal; the raw string
            // template returns it unchanged.
            val versionText = String.format(CompanionApp.getString(R.string.version_text), "4.3.1")
            return """$versionText"""
        }

        fun getReachability(hostActivity: Activity): String {
            val cm = hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val isWifiConn = cm?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnectedOrConnecting ?: false
            val isMobileConn = cm?.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnectedOrConnecting ?: false

            // Wi-Fi wins when both networks report connected or connecting; a missing
            // ConnectivityManager or network info makes both false, giving "No Connection".
            return when {
                isWifiConn -> {
                    "WiFi"
                }
                isMobileConn -> {
                    "Cellular"
                }
                else -> {
                    "No Connection"
                }
            }
        }

        fun launchEmailFeedback(hostActivity: Activity) {
            val deviceOsVersion = Build.VERSION.RELEASE
            val deviceName = Build.MANUFACTURER + " " + Build.MODEL
            val prevScreen = HelpPageActivity.CLASS_NAME

            // ACTION_SENDTO with a bare mailto: URI restricts the chooser to email apps, and the
            // recipients come from EXTRA_EMAIL.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.data = Uri.parse("mailto:")
            // A null remote feedback_email still yields a one-element recipient array.
            val emails = arrayOf(RemoteConfigs.feedback_email ?: "")
            intent.putExtra(Intent.EXTRA_EMAIL, emails)
            intent.putExtra(Intent.EXTRA_SUBJECT, CompanionApp.getString(R.string.send_feedback_email_subject))
            // The argument order must match the placeholders in send_feedback_email_body: version,
            // device name, OS release, previous screen, then connection type.
            val body = String.format(CompanionApp.getString(R.string.send_feedback_email_body),
                    "4.3.1",
                    deviceName,
                    deviceOsVersion,
                    prevScreen,
                    getReachability(hostActivity))
            intent.putExtra(Intent.EXTRA_TEXT, body)

            ContextCompat.startActivity(hostActivity, Intent.createChooser(intent, CompanionApp.getString(R.string.send_feedback_pick_email_app)), null)
        }

        /**
         * Looks up the newslist raw resource by name at runtime, reads it in one pass as UTF-8 and
         * wraps it in NewsJson; an IOException is printed and yields null.
         */
        fun loadJSONFromAsset(context: Context): NewsJson? {
            return try {
                val resources = context.resources
                val resourceId = resources.getIdentifier("newslist", "raw", context.packageName)
                val inputStream = resources.openRawResource(resourceId)

                val size = inputStream.available()
                val buffer = ByteArray(size)

                inputStream.read(buffer)
                inputStream.close()
                val json = String(buffer, Charsets.UTF_8)
                NewsJson(json)
            } catch (ex: IOException) {
                ex.printStackTrace()
                null
            }
        }
    }
}
