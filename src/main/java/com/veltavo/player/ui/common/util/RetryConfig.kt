package com.veltavo.player.ui.common.util

/**
 * Configuration for image retries
 */
data class RetryConfig(
    val maxRetries: Int,
    val retryCodes: List<Int>
)
