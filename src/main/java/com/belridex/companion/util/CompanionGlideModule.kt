package com.belridex.companion.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * The app's Glide module: the generated API (GlideApp, GlideRequests, GlideRequest) comes from it.
 */
@GlideModule
class CompanionGlideModule : AppGlideModule() {

    // No library of the app declares a Glide module in its manifest.
    override fun isManifestParsingEnabled(): Boolean = false
}
