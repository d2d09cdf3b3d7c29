@file:JvmName("AdTechSdkKt")

package com.veltavo.adtech.sdk

import java.util.UUID

/**
 * General constants for AdTech SDK
 */

/**
 * Tag for logging messages
 */
internal const val ADTECH_SDK_LOG_TAG = "AdTechSdk"

/**
 * a backup uuid provided by the sdk in the event that the owner fails to provide one.
 */
val backupSessionId by lazy {
    // Generated on first access and reused afterwards. Kotlin's lazy is synchronized by default,
    // so concurrent first reads get the same id.
    UUID.randomUUID().toString()
}
