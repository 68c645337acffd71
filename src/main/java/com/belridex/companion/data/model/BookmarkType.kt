/*
 * Restricts annotated strings to the program, series or vod constants.
 */
package com.belridex.companion.data.model

import androidx.annotation.StringDef

@Retention(AnnotationRetention.RUNTIME)
@StringDef(PROGRAM, SERIES, VOD)
annotation class BookmarkType
