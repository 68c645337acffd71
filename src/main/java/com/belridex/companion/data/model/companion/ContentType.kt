/*
 * Enumerates eight content kinds, GA and NONE included, as plain constants that carry no data.
 */
package com.belridex.companion.data.model.companion

enum class ContentType {
    LIVE, VOD, SVOD, GA, RADIO, APP, DVR, NONE
}
