/*
 * Pairs a recovery warning with its error type; by default a codec error that is reported and
 * handled.
 */
package com.veltavo.player.errors.recovery

import com.veltavo.player.common.utils.PlayerErrorType

data class SuccessfulErrorRecoveryReport(
    val exception: RecoverySuccessful,
    val errorType: PlayerErrorType = PlayerErrorType.PlaybackError.CodecOthers,
    val shouldBeReported: Boolean = true,
    val isHandled: Boolean = true,
)
