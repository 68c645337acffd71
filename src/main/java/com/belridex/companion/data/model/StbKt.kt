/*
 * Box type string constants, reachable from Java as StbKt members.
 */
@file:JvmName("StbKt")

package com.belridex.companion.data.model

const val DISPLAY = "display"
const val DVR = "dvr"
const val UNKNOWN = "unknown"
