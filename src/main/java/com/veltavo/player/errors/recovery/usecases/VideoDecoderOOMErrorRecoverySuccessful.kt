/*
 * Marks a successful recovery from a video decoder out-of-memory error.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoverySuccessful

class VideoDecoderOOMErrorRecoverySuccessful(message: String, cause: Throwable) : RecoverySuccessful(message, cause)
