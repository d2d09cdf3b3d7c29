package com.veltavo.adtech.googlepal.telemetry

import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerationException
import kotlinx.coroutines.TimeoutCancellationException as NonceTimeoutException

/**
 * The telemetry for logging non-fatal errors for the Google Pal ad module.
 */
interface GooglePalTelemetry {

    /**
     * To be called when there is a [GooglePalNonceGenerationException] thrown.
     */
    fun logNonceGenerationError(nonceGenerationException: GooglePalNonceGenerationException)

    /**
     * To be called when the nonce generation took longer than the expected timeout.
     */
    fun logNonceGenerationTimeout(timeout: NonceTimeoutException)

    /**
     * To be called when an exception other than [GooglePalNonceGenerationException]
     * or [NonceTimeoutException] is caught when
     * no nonce is generated.
     */
    fun logNoNonceGeneratedError(exception: Exception)
}
