package com.belridex.companion.data.manager.companion

const val DEFAULT_PORT = "53208"
const val DEFAULT_PAIRING = "PAIRING_CODE_PLACEHOLDER"
const val DEFAULT_COMPANIONID = "COMPANION_ID_PLACEHOLDER"
const val DEFAULT_COMPANIONKEY = "COMPANION_KEY_PLACEHOLDER"
const val DEFAULT_SEQUENCE_NUMBER = 100

/**
 * HTTP header name under which companion requests carry their signature.
 */
const val MEDIAROOM_HEADER = "X-Mediaroom-Companion-Signature"
