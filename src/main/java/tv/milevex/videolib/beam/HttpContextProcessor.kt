/*
 * Turns the result of an HTTP call into instrumentation event payloads and passes each payload to
 * the supplied callback.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload

class HttpContextProcessor(
    private val payloadHandler:  (EventPayload<*>) -> Unit
) : HttpCallInterceptorPlugin.PayloadHandler {

    override suspend fun <T> processHttpContext(
        value: T,
        error: Throwable?,
        requestTimestamp: Long,
        responseTimestamp: Long
    ) {
        // A null result forwards nothing; otherwise payloads reach payloadHandler one at a time,
        // in list order.
        createEventPayloadsFromHttpContext(
            value,
            error,
            requestTimestamp,
            responseTimestamp
        )?.forEach(payloadHandler)
    }
}
