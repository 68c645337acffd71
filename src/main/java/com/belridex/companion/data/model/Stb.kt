package com.belridex.companion.data.model

import java.util.Objects

data class Stb(
    var gatewayMac: String,
    val boxIP: String,
    var boxMac: String = "",
    var boxName: String,
    @BoxType
    var boxType: String,
    var boxGuid: String,
    var inUse: Int = 0,
    var manual: Boolean = false
) {

    // Hash only on the identifying pair; equal objects still share a hash
    override fun hashCode(): Int {
        // Changing gatewayMac changes the hash; every other var field keeps it stable in sets and
        // maps.
        return Objects.hash(gatewayMac, boxIP)
    }

    /**
     * Every field must match, so two boxes with the same gateway and IP but different names are
     * unequal yet hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Stb) return false
        return gatewayMac == other.gatewayMac
                && boxIP == other.boxIP
                && boxMac == other.boxMac
                && boxName == other.boxName
                && boxType == other.boxType
                && boxGuid == other.boxGuid
                && inUse == other.inUse
                && manual == other.manual
    }

    override fun toString(): String {
        return "Stb(gatewayMac=$gatewayMac, boxIP=$boxIP, boxMac=$boxMac, boxName=$boxName, boxType=$boxType, boxGuid=$boxGuid, inUse=$inUse, manual=$manual)"
    }
}
