/*
 * Holds the HTTP cache limit: 10 × 1024 × 1024 = 10485760 bytes.
 */
@file:JvmName("NetworkModuleKt")

package com.belridex.companion.injection.module

const val OK_HTTP_CACHE_MAX_SIZE = 10L * 1024L * 1024L //10mb
