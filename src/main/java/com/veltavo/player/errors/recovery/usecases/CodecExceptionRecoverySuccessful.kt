/*
 * Success report type used by the generic codec exception recovery.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoverySuccessful

class CodecExceptionRecoverySuccessful(
    message: String,
    cause: Throwable
) : RecoverySuccessful(message, cause)
