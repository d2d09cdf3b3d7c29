/*
 * Success marker for recovery through a lower DRM security level fallback.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoverySuccessful

class DrmSecurityLevelFallbackSuccessful(
    message: String,
    cause: Throwable
) : RecoverySuccessful(message, cause)
