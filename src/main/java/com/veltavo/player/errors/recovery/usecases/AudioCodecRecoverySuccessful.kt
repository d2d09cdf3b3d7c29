/*
 * Success report type for recoveries from audio codec exceptions.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoverySuccessful

class AudioCodecRecoverySuccessful(
    message: String,
    cause: Throwable
) : RecoverySuccessful(message, cause)
