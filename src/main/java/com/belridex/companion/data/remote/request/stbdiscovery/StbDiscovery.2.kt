package com.belridex.companion.data.remote.request.stbdiscovery

/**
 * Standard SSDP multicast group and port; keep in step with SSDP_ADDRESS, SSDP_PORT and the HOST
 * line below.
 */
const val SSDP_HOST = "239.255.255.250:1900"
const val SSDP_ADDRESS = "239.255.255.250"
const val SSDP_PORT = 1900
const val MULTICAST_TIMEOUT = 10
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
