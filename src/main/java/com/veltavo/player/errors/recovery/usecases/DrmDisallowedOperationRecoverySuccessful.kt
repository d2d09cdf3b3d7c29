/*
 * Success marker for recovery from a disallowed DRM output operation.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoverySuccessful

class DrmDisallowedOperationRecoverySuccessful(
    message: String,
    cause: Throwable
) : RecoverySuccessful(message, cause)
