@file:JvmName("ErrorRecoveryHandlerKt")

package com.veltavo.player.errors.recovery

import com.veltavo.player.common.events.PlaybackStateEvent.ErrorEvent
import com.veltavo.player.utils.log.PLogger

/**
 * Evaluates if we should attempt to recover from the error in the given
 * [ErrorEvent]
 *
 * @return an [ErrorRecoveryEvaluation] which contains information on how we should handle the error
 */
internal fun ErrorEvent.evaluateRecovery(
    errorRecoveryUseCase: ErrorRecovery,
    isRetryEnabled: Boolean = false
): ErrorRecoveryHandler.ErrorRecoveryEvaluation {
    // With retry disabled the event is returned unchanged, no recovery is attached and it is
    // published.
    return if (isRetryEnabled.not()) {
        ErrorRecoveryHandler.ErrorRecoveryEvaluation(this)
    } else {
        // Unwraps only one level, falling back to the exception itself when it has no cause.
        val cause = exception.cause ?: exception
        PLogger.d("Recoverable error: $cause, evaluating recovery...")
        // The recovery is attached only to a handled result, so callers never execute an unhandled
        // one.
        errorRecoveryUseCase.evaluateRecovery(cause, this).let { recoveryResult ->
            ErrorRecoveryHandler.ErrorRecoveryEvaluation(
                this.copy(
                    shouldBeReported = recoveryResult.shouldBeReported,
                    isHandled = recoveryResult.isHandled
                ),
                if (recoveryResult.isHandled) errorRecoveryUseCase else null,
                recoveryResult.shouldPublishToEventBus
            )
        }
    }
}

/**
 * An evaluation is recoverable when it carries a recovery to execute; a missing evaluation is not.
 */
internal val ErrorRecoveryHandler.ErrorRecoveryEvaluation?.isRecoverable: Boolean
    get() = this?.errorRecovery != null
