/*
 * Holds the byte payload and hash string that encodeRequest returns; reading either field before
 * it is set throws.
 */
package pt.belmeria.mediaroom.companion

class CompanionRequest {
    lateinit var data: ByteArray
    lateinit var hash: String
}
