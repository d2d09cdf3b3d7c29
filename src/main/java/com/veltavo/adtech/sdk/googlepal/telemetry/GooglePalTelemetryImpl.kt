/*
 * Sends nonce failures to the telemetry logger as nonce loader error events. The three log methods
 * cover a missing nonce, a generation failure and a generation timeout. Each builds the same event
 * type with empty playback and content ids, so only the exception and its stack trace tell the
 * causes apart.
 */
package com.veltavo.adtech.sdk.googlepal.telemetry

import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerationException
import com.veltavo.adtech.googlepal.telemetry.GooglePalTelemetry
import com.veltavo.adtech.sdk.telemetry.Telemetry
import kotlinx.coroutines.TimeoutCancellationException as NonceTimeoutException

internal class GooglePalTelemetryImpl(private val telemetry: Telemetry) : GooglePalTelemetry {

    /**
     * Taken from telemetry once, when this object is built.
     */
    private val logger = telemetry.logger

    private fun createGooglePalNonceLoaderError(
        exception: Exception,
        playbackId: String = "",
        contentId: String = ""
    ): GooglePalNonceLoaderError =
        GooglePalNonceLoaderError(playbackId, contentId, exception)

    override fun logNoNonceGeneratedError(exception: Exception) {
        logger.logEvent(createGooglePalNonceLoaderError(exception))
    }

    override fun logNonceGenerationError(nonceGenerationException: GooglePalNonceGenerationException) {
        logger.logEvent(createGooglePalNonceLoaderError(nonceGenerationException))
    }

    override fun logNonceGenerationTimeout(timeoutException: NonceTimeoutException) {
        logger.logEvent(createGooglePalNonceLoaderError(timeoutException))
    }
}
