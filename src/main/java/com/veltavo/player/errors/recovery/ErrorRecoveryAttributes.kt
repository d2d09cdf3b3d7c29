/*
 * Retry tuning: five attempts by default, and a 5000 ms settle delay after playback resumes.
 */
package com.veltavo.player.errors.recovery

internal const val DEFAULT_MAX_RETRY = 5
internal const val DEFAULT_RECOVERY_SETTLE_DELAY = 5000L

data class ErrorRecoveryAttributes(
    val maxRetry: Int = DEFAULT_MAX_RETRY,
    val recoverySettleDelay: Long = DEFAULT_RECOVERY_SETTLE_DELAY
)
