/*
 * Success marker returned when decoder recovery has worked.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoverySuccessful

class DecoderRecoverySuccessful(
    message: String,
    cause: Throwable
) : RecoverySuccessful(message, cause)
