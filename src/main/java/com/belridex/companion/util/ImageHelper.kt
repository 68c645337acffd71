/*
 * Builds image URLs on the configured image CDN for channel logos, program covers and VOD posters.
 * Each builder puts RemoteConfigs.cdn_images_url in front of a fixed handler path and query. The
 * cover builders first turn an optional width or height into a size query. Width wins when both
 * are given, and "width=320" is used when neither is. The builders keep no state, so they can be
 * called in any order.
 */
package com.belridex.companion.util

import com.belridex.companion.data.remote.configs.RemoteConfigs
import java.util.Locale
import kotlin.math.roundToInt

class ImageHelper {

    companion object {

        /**
         * Returns an empty string when chnKey is null. Otherwise the logo is always requested 300
         * wide, and isPositive adds "_positive" after the "_transparent" profile, so HEADER gives
         * "Header_transparent_positive".
         */
        fun getChannelLogo(chnKey: String?, profile: ImageProfile, isPositive: Boolean): String {

            val isPositiveSuffix = if (isPositive) "_positive" else ""

            // The key is lowercased with Locale.ROOT so the URL does not depend on the device
            // language.
            return chnKey?.let {
                String.format(
                    "%s/eemstb/ImageHandler.ashx?width=%s&profile=%s_transparent" + isPositiveSuffix + "&chCallLetter=%s&stb=retina2x&appSource=companion",
                    RemoteConfigs.cdn_images_url,
                    "300",
                    profile.profile,
                    it.toLowerCase(Locale.ROOT)
                )
            } ?: ""
        }

        fun getProgramCover(
            title: String?,
            callLetter: String?,
            coverWidth: Int? = null,
            coverHeight: Int? = null
        ): String {

            val ratio = "16_9"
            val suffix: String = when {

                // Height follows a 16:9 shape: a width of 300 gives 300 / 1.78 = 168.5, rounded to
                // 169.
                coverWidth != null -> {

                    val width = coverWidth
                    val height = width / 1.78

                    "width=$width&height=${height.roundToInt()}"

                }

                // Width comes from height through 0.56, about 9/16: a height of 200 gives 357.1,
                // rounded to 357.
                coverHeight != null -> {

                    val height = coverHeight
                    val width = height / 0.56

                    "width=${width.roundToInt()}&height=$height"

                }

                else -> {
                    "width=320"
                }
            }

            return String.format(
                "%s/eemstb/ImageHandler.ashx?progTitle=%s&chCallLetter=%s&profile=$ratio&%s&stb=retina2x&appSource=companion",
                RemoteConfigs.cdn_images_url,
                title,
                callLetter,
                suffix
            )
        }

        /**
         * Returns an empty string for a null key. The cover path uses the key's last two
         * characters as a folder, so "AB1234" reads "Covers/34/AB1234_poster_large.jpg"; a key
         * shorter than two characters is used whole.
         */
        fun getVodCoverProxyCache(
            vodPresentationKey: String?,
            coverWidth: Int? = null,
            coverHeight: Int? = null
        ): String {

            val ratio = "poster_large"
            val folderSuffix = vodPresentationKey?.takeLast(2)
            val suffix: String = when {

                // Dividing by 1.0 asks for a square image: width 300 gives height 300.
                coverWidth != null -> {

                    val width = coverWidth
                    val height = width / 1.0

                    "width=$width&height=${height.roundToInt()}"

                }

                // The height branch still uses the 16:9 factor, so height 200 asks for width 357.
                coverHeight != null -> {

                    val height = coverHeight
                    val width = height / 0.56

                    "width=${width.roundToInt()}&height=$height"

                }

                else -> {
                    "width=320"
                }
            }

            return vodPresentationKey?.let {
                String.format(
                    "%s/MeoHandler/ImageProxy.ashx?url=6/ImageShare/Covers/%s/%s_$ratio.jpg&appSource=companion&stb=retina2x&%s",
                    RemoteConfigs.cdn_images_url,
                    folderSuffix,
                    vodPresentationKey,
                    suffix
                )
            } ?: ""
        }

        /**
         * Builds the same proxy URL as getVodCoverProxyCache, but with the poster_landscape file;
         * the size rules are the same.
         */
        fun getVodCoverLandscape(
            vodPresentationKey: String?,
            coverWidth: Int? = null,
            coverHeight: Int? = null
        ): String {

            val ratio = "poster_landscape"
            val suffix: String = when {

                coverWidth != null -> {

                    val width = coverWidth
                    val height = width / 1.0

                    "width=$width&height=${height.roundToInt()}"

                }

                coverHeight != null -> {

                    val height = coverHeight
                    val width = height / 0.56

                    "width=${width.roundToInt()}&height=$height"

                }

                else -> {
                    "width=320"
                }
            }

            return vodPresentationKey?.let {
                String.format(
                    "%s/MeoHandler/ImageProxy.ashx?url=6/ImageShare/Covers/%s/%s_$ratio.jpg&appSource=companion&stb=retina2x&%s",
                    RemoteConfigs.cdn_images_url,
                    vodPresentationKey.takeLast(2),
                    vodPresentationKey,
                    suffix
                )
            } ?: ""
        }

    }

    /**
     * Each entry's text goes into the logo URL's profile parameter.
     */
    enum class ImageProfile(val profile: String) {
        CORNER("Corner"),
        HEADER("Header"),
        SIXTEEN_NINE("16x9")
    }
}
