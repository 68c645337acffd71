/*
 * Loads the native "companion" library once, on first access to the object, and exposes its native
 * request encoding and decoding functions.
 */
package pt.belmeria.mediaroom.companion

object CompanionManager {
    init {
        System.loadLibrary("companion")
    }

    external fun decodeRequest(
        companionkey: String,
        companionid: String,
        data: ByteArray,
        header: String
    ): ByteArray
    external fun encodeRequest(ip: String,companionkey: String,companionid: String, data: String, sequencenumber: Int): CompanionRequest
}
