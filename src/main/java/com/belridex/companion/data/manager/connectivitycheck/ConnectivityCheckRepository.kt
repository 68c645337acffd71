/*
 * Checks whether the configured address answers a HEAD request within a configured timeout, and
 * reports true or false to an optional callback on the main thread. A remote flag can turn the
 * check off, and then true is reported at once on the calling thread. Each call builds its own
 * OkHttp client with no retry on connection failure, so an unreachable host ends as false after
 * one attempt.
 */
package com.belridex.companion.data.manager.connectivitycheck

import com.belridex.companion.data.remote.configs.RemoteConfigs
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.io.use
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class ConnectivityCheckRepository {

    fun checkMeoConnectivity(connectivityCheckResultCallback: ((result: Boolean) -> Unit)?) {

        // Disable the connectivity check if this parameter value is false
        // on this scenario we will assume that the network is MEO
        if (!RemoteConfigs.domestic_network_check_flag) {
            Timber.d("ConnectivityCheck: disabled!")
            // Reported synchronously on the caller's thread, unlike the network results, which are
            // posted to the main dispatcher.
            connectivityCheckResultCallback?.invoke(true)
            return
        }

        val meoRemoteSharingCheckUrl =
            RemoteConfigs.domestic_network_check_url ?: "http://netcheck.example/CheckSSID.html"

        // request timeout
        val timeoutSeconds =
            RemoteConfigs.domestic_network_check_timeout_seconds

        Timber.d("ConnectivityCheck: $meoRemoteSharingCheckUrl timeout: $timeoutSeconds")

        // retryOnConnectionFailure(false) keeps a single attempt, so the configured timeouts bound
        // how long the check waits.
        val client = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()


        Timber.d("RemoteConfigs: $meoRemoteSharingCheckUrl")

        // A HEAD with "Connection: close" asks only for the status and lets the connection be
        // dropped afterwards.
        val request = Request.Builder()
            .url(meoRemoteSharingCheckUrl)
            .addHeader("Connection","close")
            .head()
            .build()

        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.w("checkMeoConnectivity  fail :: $e")
                // OkHttp calls back on its own thread, so the result is posted to the main
                // dispatcher in a fresh scope.
                CoroutineScope(Dispatchers.Main).launch {
                    connectivityCheckResultCallback?.invoke(false)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Any HTTP status counts as a completed call, but only 2xx gives true, so a 404
                // reports false. use closes the body even though a HEAD carries none.
                response.body.use {
                    val status = response.isSuccessful
                    Timber.w("checkMeoConnectivity completed :: status: $status")
                    CoroutineScope(Dispatchers.Main).launch {
                        connectivityCheckResultCallback?.invoke(status)
                    }
                }
            }
        })
    }

}
