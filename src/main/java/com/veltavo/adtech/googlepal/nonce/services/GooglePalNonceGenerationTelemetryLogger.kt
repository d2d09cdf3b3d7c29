/*
 * Declares callbacks for reporting nonce generation failures, one each for a generic exception, a
 * generation exception and a timeout.
 */
package com.veltavo.adtech.googlepal.nonce.services

import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerationException
import kotlinx.coroutines.TimeoutCancellationException

interface GooglePalNonceGenerationTelemetryLogger {
    fun logNoNonceGeneratedError(exception: Exception)
    fun logNonceGenerationError(nonceGenerationException: GooglePalNonceGenerationException)
    fun logNonceGenerationTimeout(nte: TimeoutCancellationException)
}
