/*
 * Pairs a scheme ID with message data; data class equality compares both strings.
 */
package com.veltavo.adtech.core.models

data class TimedMetadata(
    val schemeId: String,
    val messageData: String
)
