/*
 * Success report type for recoveries from failed audio route changes.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoverySuccessful

class AudioRouteChangeFailureRecoverySuccessful(
    message: String,
    cause: Throwable
) : RecoverySuccessful(message, cause)
