/*
 * Success report type for recoveries from video decoder errors.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoverySuccessful

class VideoDecoderErrorRecoverySuccessful(
    message: String,
    cause: Throwable,
) : RecoverySuccessful(message, cause)
