/*
 * Sends each nonce failure to two optional sinks, an event-streams error schema first and then PAL
 * telemetry. Either sink may be null; the ?. call then skips it and the other still runs. All
 * three methods build the same schema through createGooglePalNonceErrorEventStreamsSchema.
 * Event-stream consumers therefore see one code for every failure kind, and only the message text
 * differs.
 */
package com.veltavo.adtech.googlepal.nonce.adapters

import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerationException
import com.veltavo.adtech.googlepal.nonce.services.GooglePalNonceGenerationTelemetryLogger
import com.veltavo.adtech.googlepal.telemetry.GooglePalTelemetry
import kotlinx.coroutines.TimeoutCancellationException as NonceTimeoutException

class GooglePalNonceGenerationTelemetryLoggerImpl(
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
    private val googlePalTelemetry: GooglePalTelemetry?,
) : GooglePalNonceGenerationTelemetryLogger {

    override fun logNoNonceGeneratedError(exception: Exception) {
        eventStreamsCallbacks?.emitErrorSchema(createGooglePalNonceErrorEventStreamsSchema(exception))
        googlePalTelemetry?.logNoNonceGeneratedError(exception)
    }

    override fun logNonceGenerationError(nonceGenerationException: GooglePalNonceGenerationException) {
        eventStreamsCallbacks?.emitErrorSchema(createGooglePalNonceErrorEventStreamsSchema(nonceGenerationException))
        googlePalTelemetry?.logNonceGenerationError(nonceGenerationException)
    }

    /**
     * Receives the coroutine timeout exception, imported under a nonce-specific alias.
     */
    override fun logNonceGenerationTimeout(timeoutException: NonceTimeoutException) {
        eventStreamsCallbacks?.emitErrorSchema(createGooglePalNonceErrorEventStreamsSchema(timeoutException))
        googlePalTelemetry?.logNonceGenerationTimeout(timeoutException)
    }
}
