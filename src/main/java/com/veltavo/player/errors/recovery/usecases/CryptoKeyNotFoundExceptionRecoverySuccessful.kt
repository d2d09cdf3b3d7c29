/*
 * Marks a successful recovery from a crypto key not found exception.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoverySuccessful

class CryptoKeyNotFoundExceptionRecoverySuccessful(
    message: String,
    cause: Throwable
) : RecoverySuccessful(message, cause)
