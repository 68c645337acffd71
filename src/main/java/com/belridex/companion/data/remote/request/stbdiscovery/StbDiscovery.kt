/*
 * Discovers set-top boxes on the current Wi-Fi network and reports each one through
 * StbDiscoveryListener. ssdpScan multicasts a NOTIFY and parses the replies, and multicastScan
 * only listens for announcements on port 8082; both block the calling thread until their timeout
 * and refresh gatewayMac first. The unicast path sends an HTTP HEAD to port 53208 on each address
 * from a generated subnet list, the remote-config ranges or /proc/net/arp, using RxJava threads
 * tracked in compositeDisposable. The size and finished counters are shared by unicastArpScan and
 * httpScan, and onScanCompleted fires once finished reaches size.
 */
package com.belridex.companion.data.remote.request.stbdiscovery

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.text.format.Formatter
import com.belridex.companion.data.model.Stb
import com.belridex.companion.data.remote.configs.RemoteConfigs
import com.belridex.companion.util.Optional
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.Socket
import java.net.SocketAddress
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

const val SSDP_HOST = "239.255.255.250:1900"
/**
 * Default multicast group, used when the ssdp.address system property is not set; SSDP_PORT is
 * both the destination port and the port ssdpScan listens on.
 */
const val SSDP_ADDRESS = "239.255.255.250"
const val SSDP_PORT = 1900
const val MULTICAST_TIMEOUT = 10
/**
 * Milliseconds into an ssdpScan after which the NOTIFY is sent a second time, at most once.
 */
const val SSDP_SECOND_REQUEST = 3000
const val UNICAST_CONNECTION_TIMEOUT = 3000
const val READ_TIMEOUT = 5000
const val NL = "\r\n"
const val MULTICAST_NOTIFY = "NOTIFY * HTTP/1.1" + NL +
        "HOST:239.255.255.250:1900" + NL +
        "NT: urn:microsoft:mediaroom:remote:1" + NL +
        "NTS: ssdp:alive" + NL +
        "x-mediaroom-device-id: *" + NL
val HELLO_ARRAY = charArrayOf('h', 'e', 'l', 'l', 'o')

@Singleton
class StbDiscovery @Inject constructor(
    val context: Context
) {

    // Taken from the application context; it supplies the multicast locks, the BSSID and this
    // device's IPv4 address.
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    // BSSID of the connected access point, or "" when none is reported; it is copied into every
    // Stb. Only ssdpScan and multicastScan refresh it, so the unicast scans use whatever value was
    // stored last.
    var gatewayMac = wifiManager.connectionInfo.bssid ?: ""

    // Holds the subscriptions from stbScan, unicastArpScan and httpScan so clearDisposables can
    // cancel them all.
    private val compositeDisposable = CompositeDisposable()

    // Progress counters for the parallel scans. unicastArpScan sets them for its ping list, and
    // the httpScan it starts afterwards resets them for its own list.
    private var size: Int = 0
    private var finished: Int = 0
    // Set when unicastArpScan starts and read only to log how many seconds the pings took.
    var startTime: Long = 0

    // The loop ends either when a receive waits longer than timeout, which throws into the catch,
    // or when the time of the last received packet is past timeout. The total can therefore
    // approach twice timeout: with timeout 5000 and a packet at 4900 ms, one more receive may wait
    // until about 9900 ms.
    fun ssdpScan(timeout: Int, listener: StbDiscoveryListener) {
        gatewayMac = wifiManager.connectionInfo.bssid ?: ""
        Timber.d("ssdpScan :: start scan :: timeout: $timeout")

        var multicastLock: WifiManager.MulticastLock? = null
        var multicastGroup: InetSocketAddress? = null
        var multicastSocket: MulticastSocket? = null
        // This socket is bound to an ephemeral port and used only to send the NOTIFY; replies are
        // read from multicastSocket on port 1900. It is created before the try, so failures here
        // reach the caller without onScanCompleted being called.
        val datagramSocket = DatagramSocket(null as SocketAddress?)
        datagramSocket.reuseAddress = true
        datagramSocket.bind(null)
        datagramSocket.soTimeout = timeout
        try {
            // The multicast lock lets the Wi-Fi interface deliver multicast packets during the
            // scan; the finally block releases it.
            multicastLock = wifiManager.createMulticastLock("mclock")
            multicastLock.setReferenceCounted(true)
            multicastLock.acquire()

            multicastGroup = InetSocketAddress(System.getProperty("ssdp.address", SSDP_ADDRESS), SSDP_PORT)
            multicastSocket = MulticastSocket(SSDP_PORT)
            // A loopback ssdp.address (tests) is listened on without joining a group.
            if (multicastGroup.address.isMulticastAddress) multicastSocket.joinGroup(multicastGroup, null as NetworkInterface?)
            // Each receive blocks for at most timeout ms, and its timeout exception is what
            // usually ends the scan.
            multicastSocket.soTimeout = timeout

            // Announces NT remote:1; parseSsdpStbInfo accepts only replies whose NT is client:1.
            val payload =
                "NOTIFY * HTTP/1.1\r\n" +
                        "HOST:239.255.255.250:1900\r\n" +
                        "NT: urn:microsoft:mediaroom:remote:1\r\n" +
                        "NTS: ssdp:alive\r\n" +
                        "x-mediaroom-device-id: *\r\n"
            val sendPayloadBytes = payload.toByteArray()
            val packet = DatagramPacket(sendPayloadBytes, sendPayloadBytes.size, multicastGroup)
            datagramSocket.send(packet)
            // This buffer is reused for every packet, and datagrams longer than 1024 bytes are
            // truncated to it.
            val receiveData = ByteArray(1024)
            Timber.d("ssdpScan :: Socket open")
            val startTimeOut = System.currentTimeMillis()
            var lastTimeOut = System.currentTimeMillis()
            var isFirst = true

            // The elapsed time is measured up to the last received packet
            while (lastTimeOut - startTimeOut < timeout) {
                val timeInTimeout = lastTimeOut - startTimeOut

                // Try a second PING after 3 seconds
                if (timeInTimeout > SSDP_SECOND_REQUEST && isFirst) {
                    datagramSocket.send(packet)
                    Timber.d("ssdpScan :: Second Request: ${timeInTimeout / 1000f} seconds in timeout = $timeout")
                    isFirst = false
                }

                val receivePacket = DatagramPacket(receiveData, receiveData.size)
                multicastSocket.receive(receivePacket)
                var strStbGreet = String(receivePacket.data)
                // Skips the first 43 bytes and the final byte of the datagram before decoding it
                // as UTF-8. A datagram of 43 bytes or fewer makes copyOfRange throw, which ends
                // the whole scan through the catch.
                strStbGreet = String(receivePacket.data.copyOfRange(43, receivePacket.length - 1), Charset.forName("UTF-8"))
                // The sender's address serves as both boxIP and boxName.
                val ipOrigin = receivePacket.address.hostAddress
                val stb = parseSsdpStbInfo(ipOrigin, strStbGreet)
                when (stb) {
                    is Optional.Some -> {
                        listener.onNewStbFound(stb.element)
                    }
                    is Optional.None -> {
                        Timber.d("ssdpScan :: Invalid answer from: %s", ipOrigin)
                    }
                }

                // Updated only after a packet is handled, so silence is bounded by soTimeout, not
                // by this check.
                lastTimeOut = System.currentTimeMillis()
            } // while
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            // Leaves the group only when it was joined, mirroring the isMulticastAddress check
            // used when joining.
            if ((multicastGroup != null) && (multicastSocket != null)) {
                try {
                    Timber.d("ssdpScan :: Closing socket...")
                    if (multicastGroup.address.isMulticastAddress) multicastSocket.leaveGroup(multicastGroup, null as NetworkInterface?)
                    multicastSocket.disconnect()
                } catch (e: Exception) {
                    Timber.d("ssdpScan :: Error closing socket %s", e.message)
                }

            }
            multicastSocket?.close()
            datagramSocket.close()

            if (multicastLock != null) {
                try {
                    Timber.d("ssdpScan :: Releasing multicastLock...")
                    multicastLock.release()
                } catch (e: Exception) {
                    Timber.d("ssdpScan :: Error releasing multicastLock %s", e.message)
                }
            }

            Timber.d("ssdpScan :: calling oncomplete")
            // Reached once for every scan that entered the try, whether it ended by timeout, by
            // error or by the loop condition.
            listener.onScanCompleted()
        }
    }

    // Keeps only lines that begin with NT, USN or Location in any case; NTS lines also match and
    // become a separate "nts" key. For example, "NT: urn:Microsoft:mediaroom:client:1" with "USN:
    // uuid:AB" gives a Stb whose boxType is the lowercased NT and whose boxGuid is "uuid:ab". Any
    // other NT, or an empty or missing USN, returns None.
    fun parseSsdpStbInfo(originIp : String, stbInfo: String): Optional<Stb> {
        try {
            Timber.d("parseSsdpStbInfo :: originIp: $originIp stbInfo: $stbInfo")
            val lines = stbInfo.split("\r\n")
                .filter { it.startsWith("NT", ignoreCase = true) || it.startsWith("USN", ignoreCase = true) || it.startsWith("Location", ignoreCase = true)  }
            val map = lines.map {
                Timber.d("parseSsdpStbInfo line: $it")
                val (key, value) = try {
                    // The limit of 2 keeps any later colons in the value, so "USN: uuid:x" gives
                    // key "usn" and value "uuid:x". Values are lowercased and trimmed.
                    val args = it.split(":".toRegex(), 2)
                    args[0].lowercase(Locale.getDefault()) to args[1].trim().lowercase(Locale.getDefault())
                } catch (e: Exception) {
                    null to null
                }
                key to value
            }.toMap().filterKeys { it != null }
            Timber.d("parseSsdpStbInfo :: map: $map")
            val type = map["nt"] ?: ""
            val deviceId = map["usn"] ?: ""
            if (type == "urn:microsoft:mediaroom:client:1" && deviceId.isNotEmpty()) {
                return Optional.Some(
                    Stb(
                        gatewayMac = gatewayMac,
                        boxIP = originIp,
                        boxName = originIp,
                        boxType = type,
                        boxGuid = deviceId
                    )
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return Optional.None
    }


    // This scan only listens: it sends no request and binds port 8082 in the group. Unlike
    // ssdpScan it joins the group unconditionally, so a non-multicast ssdp.address makes joinGroup
    // throw, and the scan completes at once through the catch.
    fun multicastScan(timeout: Int, listener: StbDiscoveryListener) {
        gatewayMac = wifiManager.connectionInfo.bssid ?: ""
        Timber.d("multicastScan :: start scan")

        var multicastLock: WifiManager.MulticastLock? = null
        var multicastGroup: InetAddress? = null
        var multicastSocket: MulticastSocket? = null
        try {
            multicastLock = wifiManager.createMulticastLock("mclock")
            multicastLock.setReferenceCounted(true)
            multicastLock.acquire()

            multicastSocket = MulticastSocket(8082)
            multicastGroup = InetAddress.getByName(System.getProperty("ssdp.address", SSDP_ADDRESS))
            multicastSocket.joinGroup(multicastGroup)
            multicastSocket.soTimeout = timeout

            val receiveData = ByteArray(1024)
            Timber.d("multicastScan :: Socket open")

            val startTimeOut = System.currentTimeMillis()
            while (System.currentTimeMillis() - startTimeOut < timeout) {
                val receivePacket = DatagramPacket(receiveData, receiveData.size)
                multicastSocket.receive(receivePacket)
                // Applies the same 43-byte prefix and last-byte cut as ssdpScan, with the same
                // exception on short datagrams.
                val strStbGreet = String(receivePacket.data.copyOfRange(43, receivePacket.length - 1), Charset.forName("UTF-8"))
                val ipOrigin = receivePacket.address.hostAddress
                val stb = parseStbInfo(ipOrigin, strStbGreet)
                when (stb) {
                    is Optional.Some -> {
                        listener.onNewStbFound(stb.element)
                    }
                    is Optional.None -> {
                        Timber.d("multicastScan :: Invalid answer from: %s", ipOrigin)
                    }
                }
                // Zeroes the shared buffer so bytes from the previous datagram are gone before the
                // next receive.
                receiveData.fill(0)
            }
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            if ((multicastGroup != null) && (multicastSocket != null)) {
                try {
                    Timber.d("multicastScan :: Closing socket...")
                    multicastSocket.leaveGroup(multicastGroup)
                    multicastSocket.disconnect()
                } catch (e: Exception) {
                    Timber.d("multicastScan :: Error closing socket %s", e.message)
                }
            }
            multicastSocket?.close()
            if (multicastLock != null) {
                try {
                    Timber.d("multicastScan :: Releasing multicastLock...")
                    multicastLock.release()
                } catch (e: Exception) {
                    Timber.d("multicastScan :: Error releasing multicastLock %s", e.message)
                }
            }
            Timber.d("multicastScan :: calling oncomplete")
            listener.onScanCompleted()
        }
    }

    // Lines must start with lowercase "x-" exactly. split(":") has no limit, so the value is only
    // the text between the first and second colon, untrimmed. For example, "x-device: ab:cd\r"
    // gives " ab", with its leading space kept. A missing x-type leaves boxType as "".
    fun parseStbInfo(originIp : String, stbInfo: String): Optional<Stb> {
        try {
            Timber.d("parseStbInfo :: originIp: $originIp stbInfo: $stbInfo")
            val lines = stbInfo.split("\n").filter { it.startsWith("x-") }
            val map = lines.map {
                Timber.d("parseStbInfo line: $it")
                val (key, value) = try {
                    val args = it.split(":")
                    args[0].lowercase(Locale.getDefault()) to args[1].lowercase(Locale.getDefault())
                } catch (e: Exception) {
                    null to null
                }
                key to value
            }.toMap().filterKeys { it != null }
            Timber.d("parseStbInfo :: map: $map")
            val deviceId = map["x-device"] ?: ""
            val type = map["x-type"] ?: ""
            if (deviceId.isNotEmpty()) {
                return Optional.Some(
                    Stb(
                        gatewayMac = gatewayMac,
                        boxIP = originIp,
                        boxName = originIp,
                        boxType = type,
                        boxGuid = deviceId
                    )
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return Optional.None
    }

    /**
     * Checks a single IP address for an STB companion endpoint.
     */
    fun stbScan(ipAddress: String, listener: StbDiscoveryListener){
        // The HEAD runs on a new thread, and the subscriber runs on that same thread, so the
        // listener is called off the main thread. A hit calls only onNewStbFound and a miss calls
        // only onScanCompleted.
        compositeDisposable.add(
            Observable.just(ipAddress)
                .subscribeOn(Schedulers.newThread())
                .map { ip ->
                    Timber.d("stbScan:: scan: $ipAddress")
                    return@map verifyStbIpConnectivity(ip)
                }
                .subscribe {(ip,response) ->
                    if (verifyStbIpResponse(ip, response)) {
                        listener.onNewStbFound(
                            Stb(
                                gatewayMac = gatewayMac,
                                boxIP = ip,
                                boxName = ip,
                                boxType = "unknown",
                                boxGuid = ""
                            )
                        )
                    } else {
                        //scan is finished, notify listener
                        listener.onScanCompleted()
                    }
                }
        )
    }

    // True only for a non-null response whose Access-Control-Expose-Headers contains
    // x-mediaroom-companion-signature, ignoring case; the status code is not checked.
    private fun verifyStbIpResponse(ipAddress: String, response: Response?): Boolean{
        if(response == null){
            return false
        }
        Timber.d("unicastScan :: $ipAddress : Headers: ${response.headers}")
        val accessControlExposeHeader = response.header("Access-Control-Expose-Headers")
        if (accessControlExposeHeader != null && accessControlExposeHeader.contains("x-mediaroom-companion-signature", ignoreCase = true)) {
            Timber.d("unicastScan: $ipAddress stb detected")
            return true
        } else {
            Timber.d("unicastScan: $ipAddress error")
            return false
        }
    }

    // A full scan on API 28 and later probes the generated subnet list directly. On older versions
    // it first runs the ping pass, then probes the addresses read from /proc/net/arp. A short scan
    // probes the remote-config ranges.
    fun unicastScan(fullScan: Boolean, listener: StbDiscoveryListener) {
        if(fullScan) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                httpScan(fullScan, listener)
            } else {
                unicastArpScan(fullScan, listener)
            }
        } else {
            httpScan(fullScan, listener)
        }
    }


    fun unicastArpScan(fullScan: Boolean, listener: StbDiscoveryListener) {
        // Get the IP scan list for current subnetwork (255)
        val scanIpList = getSubNetIpAddressScanList()
        // Execute scan if IP list is not empty
        if (scanIpList.isNotEmpty()) {
            Timber.d("unicastArpScan:: scan started")
            this.size = scanIpList.size
            this.finished = 0
            startTime = System.currentTimeMillis()

            // Start pinging
            compositeDisposable.add(
                Flowable.fromIterable(scanIpList)
                    .parallel(32)
                    .runOn(Schedulers.newThread())
                    .map { ipAddress ->
                        Timber.d("unicastScan:: scan: $ipAddress")
                        return@map pingIpAddress(ipAddress)
                    }
                    .sequential()
                    .subscribe { _ ->
                        this.finished++
                        if (finished >= this.size) {
                            val endTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime)
                            Timber.d("UNICAST ELAPSED PINGS: $endTime")

                            // Called from the subscriber thread; httpScan then replaces size and
                            // finished with the counts for its own list.
                            httpScan(fullScan, listener)
                        }
                    }
            )
        } else {
            Timber.d("unicastScan ScanIpList is empty!")
            listener.onScanCompleted()
        }
    }

    // On the pre-P full path the list comes from /proc/net/arp, whose read errors are not caught
    // and reach this method's caller.
    fun httpScan(fullScan: Boolean, listener: StbDiscoveryListener) {
       val scanIpList = if(fullScan) {
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
               getSubNetIpAddressScanList()
           } else {
               getArpIpAddressList()
           }
       } else {
           getIpAddressScanList(fullScan)
       }

            // Execute scan if IP list is not empty
            if (scanIpList.isNotEmpty()) {
                this.size = scanIpList.size
                this.finished = 0
                // One parallel rail per IP address, results collected sequentially
                compositeDisposable.add(
                    Flowable.fromIterable(scanIpList)
                        .parallel(size)
                        .runOn(Schedulers.newThread())
                        .map { ipAddress ->
                            Timber.d("httpScan:: scan: $ipAddress")
                            return@map verifyStbIpConnectivity(ipAddress)
                        }
                        .sequential()
                        .subscribe {(ip,response) ->
                            this.finished++
                            response?.let {
                                Timber.d("httpScan :: $ip : Headers: ${response.headers}")
                            }
                            val accessControlExposeHeader = response?.header("Access-Control-Expose-Headers")
                            if (response != null &&
                                accessControlExposeHeader != null &&
                                accessControlExposeHeader.contains("x-mediaroom-companion-signature", ignoreCase = true)) {
                                Timber.d("STBScan:: scan: $ip finished")
                                Timber.d("httpScan: $ip stb detected")
                                listener.onNewStbFound(
                                    Stb(
                                        gatewayMac = gatewayMac,
                                        boxIP = ip,
                                        boxName = ip,
                                        boxType = "unknown",
                                        boxGuid = ""
                                    )
                                )
                            } else {
                                Timber.d("httpScan: $ip error")
                            }
                            Timber.d("httpScan size:$size finished:$finished ")
                            // onScanCompleted fires after the last address has answered or failed,
                            // even if several boxes were reported before it.
                            if (finished >= size) {
                                Timber.d("httpScan :: fullscan: $fullScan ::  scan finished")
                                listener.onScanCompleted()
                            }
                        })
            } else {
                Timber.d("httpScan ScanIpList is empty!")
                listener.onScanCompleted()
            }
        }

    // The host part is everything after the last dot. Addresses come out in the order 64–68, then
    // 1–63, then 69–254, with the device's own address removed. A null own IP gives an empty list.
    fun getSubNetIpAddressScanList(): MutableList<String> {
        var ipAddressList: MutableList<String> = mutableListOf()
        val myIpAddress = myIpAddress
        if (myIpAddress != null) {
            val index = myIpAddress.lastIndexOf(".")
            val baseIp = myIpAddress.substring(0, index + 1)

            ipAddressList = sparseIpList(baseIp, IntRange(64, 68), IntRange(1, 63), IntRange(69, 254)).filter { it != myIpAddress }.toMutableList()
        }
        return ipAddressList
    }

    /**
     * Tries a short TCP connection to port 7 of the given IP and closes the socket.
     * The returned response is always null.
     */
    private fun pingIpAddress(stbIpAddress: String): Pair<String, Response?> {
        // Connects to port 7 with a 100 ms limit; whether the connection succeeds is ignored, and
        // the pair only signals that the attempt finished.
        val socket = Socket()
        try {
            socket.tcpNoDelay = true;
            val socketAddress = InetSocketAddress(stbIpAddress, 7)
            socket.connect(socketAddress, 100)
        } catch (ie: IOException) {
            // unreachable addresses are ignored
        }finally {
            try {
                socket.close()
            } catch (ie: IOException) {
                // do nothing
            }
        }
        return Pair(stbIpAddress, null)
    }

    private fun verifyStbIpConnectivity(stbIpAddress: String): Pair<String, Response?> {
        Timber.d("HEAD $stbIpAddress")
        // A new client is built for each address with retries disabled. A HEAD request with
        // Connection: close is sent to port 53208 at /companion.
        val client = OkHttpClient.Builder().retryOnConnectionFailure(false).build()
        val request = Request.Builder().url("http://$stbIpAddress:53208/companion")
            .addHeader("Connection", "close")
            .head()
            .build()
        try {
            // OkHttp returns error statuses as responses, so a non-null response only means the
            // host answered HTTP. Any exception yields a null response instead.
            val response = client.newCall(request).execute()
            return Pair(stbIpAddress, response)
        } catch (e: Exception) {
            Timber.d("Error: $stbIpAddress: $e" )
        }
        return Pair(stbIpAddress, null)
    }

    fun clearDisposables() {
        Timber.d("clearDisposables :: in")
        // clear disposes the running subscriptions but leaves the container reusable for later
        // scans; a scan cancelled this way does not call onScanCompleted.
        compositeDisposable.clear()
    }

    // The host numbers come from getScanIpRanges. If no range could be parsed, the list is empty,
    // and httpScan completes at once.
    private fun getIpAddressScanList(fullScan: Boolean): List<String> {
        // Get this device IP address as a reference
        val myIpAddress = myIpAddress
        if (myIpAddress != null) {
            // Get network subnet IP ranges suffix to generate the full IP list range
            val ipRanges = getScanIpRanges(fullScan)

            val index = myIpAddress.lastIndexOf(".")
            val baseIp = myIpAddress.substring(0, index + 1)

            // Return generated list except this device IP address (reference)
            return sparseIpList(baseIp, *ipRanges).filter { it != myIpAddress }
        }
        return emptyList()
    }

    // Drops the header row, skips rows whose hardware address is all zeros, and keeps the text
    // before the first space, which is the IP column.
    private fun getArpIpAddressList(): List<String>{
        // Get the IP scan list for current subnetwork
        val file = File("/proc/net/arp")
        val allRows = mutableListOf<String>()
        file.inputStream().bufferedReader().useLines { allRows.addAll(it) }
        return allRows.asSequence()
            .drop(1)//drop header
            .filter { !it.contains("00:00:00:00:00:00") }
            .map { it.split(" ")[0]  }
            .toList()
    }

    /**
     * Reads the scan IP ranges ("x-y" or "x", separated by ";") from the remote config.
     */
    private fun getScanIpRanges(fullScan: Boolean): Array<IntRange> {
        var ipRanges = arrayOf<IntRange>()

        try {
            val range = if (fullScan) {
                RemoteConfigs.stb_discovery_ip_long_range
            } else {
                RemoteConfigs.stb_discovery_ip_short_range
            }

            Timber.d("getScanIpRanges :: $range")
            range?.split(";")?.forEach {
                val ipRange = it.split("-")
                when {
                    ipRange.size == 2 -> ipRanges = ipRanges.plus(arrayOf(IntRange(ipRange[0].toInt(), ipRange[1].toInt())))
                    ipRange.size == 1 -> ipRanges = ipRanges.plus(arrayOf(IntRange(ipRange[0].toInt(), ipRange[0].toInt())))
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "getScanIpRanges :: Error parsing ${RemoteConfigs.stb_discovery_ip_short_range}! ")
        }

        Timber.d("getScanIpRanges :: Returning: $ipRanges")
        return ipRanges
    }

    /**
     * Sample: "203.0.113." + 1..4 => IP:203.0.113.1, IP:203.0.113.2, IP:203.0.113.3, IP:203.0.113.4
     *
     * @param ranges host number ranges appended to networkAddress
     * @return IP addresses list generated from networkAddress and ranges
     */
    fun sparseIpList(networkAddress: String, vararg ranges: IntRange): List<String>{
       // Ranges are expanded in the order given without bounds checks, so overlapping ranges
       // repeat addresses and 300 would give "a.b.c.300".
       return ranges
           .flatMap { it }
           .map { networkAddress + it.toString() }
    }

    // Dotted IPv4 string of the Wi-Fi connection. It is null when Wi-Fi is not enabled or when
    // reading it throws.
    val myIpAddress: String?
        get() {
            try {
                if (wifiManager.wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    val wifiInfo = wifiManager.connectionInfo
                    return Formatter.formatIpAddress(wifiInfo.ipAddress)
                } else {
                    Timber.d("getMyIpAddress :: WifiManager.WIFI_STATE_ENABLED == false")
                }
            } catch (e: Exception) {
                Timber.e(e)
            }

            return null
        }

    // Callbacks may come from background threads. onNewStbFound can report the same box more than
    // once, for example when it answers both NOTIFY sends.
    interface StbDiscoveryListener {
        fun onNewStbFound(stb: Stb)

        fun onScanCompleted()
    }
}
