@file:JvmName("ErrorRecoveryKt")

package com.veltavo.player.errors.recovery

import com.veltavo.player.common.events.PlaybackStateEvent.ErrorEvent

/**
 * Attempts to maybe recover from an error
 *
 * @see ErrorRecovery.evaluateRecovery
 * @see ErrorRecovery.executeRecovery
 */
internal fun ErrorRecovery.maybeRecover(cause: Throwable, errorState: ErrorEvent): RecoveryResult =
    evaluateRecovery(cause, errorState).also { recoveryResult ->
        if (recoveryResult.isHandled) {
            // The evaluation result is returned unchanged whether or not a recovery ran.
            executeRecovery()
        }
    }
