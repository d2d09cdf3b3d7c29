package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoverySuccessful

/**
 * Success report for source errors, built by InvalidResponseCodeRecoveryUseCase.
 */
class SourceErrorRecoverySuccessful(
    message: String,
    cause: Throwable,
) : RecoverySuccessful(message, cause)
