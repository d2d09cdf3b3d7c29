/*
 * Marks a successful video start failure recovery; the cause may be null.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoverySuccessful

class VideoStartFailureRecoverySuccessful(
    message: String,
    cause: Throwable?
) : RecoverySuccessful(message, cause)
