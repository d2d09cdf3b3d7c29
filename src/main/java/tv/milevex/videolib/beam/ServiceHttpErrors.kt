/*
 * Turns a finished or failed Ktor HTTP exchange into instrumentation event payloads. It emits a
 * service HTTP error event when the status is in the 4xx or 5xx class, and a request measure event
 * unless the URL matches a blacklisted domain. createEventPayloadsFromHttpContext first maps any
 * throwable to a status, then dispatches on whether it received a call, a response or a request
 * builder. Each branch gathers method, headers, URL, status and, for responses, the error body,
 * and all of them end in processToEventPayloads. A status derived from the throwable overrides the
 * response's own status, but the body is read only when the response's own status is an error.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http.ServiceHttpErrorV1Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http.ServiceHttpErrorV1ErrorCodes
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http.ServiceHttpErrorV1Method
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http.ServiceHttpErrorV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http.ServiceHttpErrorV1Request
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http.ServiceHttpErrorV1Response
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2ErrorCodes
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2Method
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2Request
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.request.measure.RequestMeasureV2Response
import com.ralranex.beam.network.error.NetworkRequestException
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.readRawBytes
import io.ktor.client.statement.request
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.serialization.json.Json
import io.ktor.client.statement.HttpResponse as HttpResponseContext

const val BLACK_LISTED_TELEGRAPH_URL_DOMAIN = "telegraph"
const val BLACK_LISTED_BLACKBOX_URL_DOMAIN = "blackbox"

private const val MIN_HTTP_STATUS_FOR_CLASS = 0
private const val MAX_HTTP_STATUS_FOR_CLASS = 99
/**
 * Remainders in this range mark an error class: validateHttpStatusCode accepts a status whose
 * remainder after 400 or after 500 falls in 0..99.
 */
private val validHttpStatusRangeForClass = MIN_HTTP_STATUS_FOR_CLASS..MAX_HTTP_STATUS_FOR_CLASS

private const val CANCELLATION_HTTP_STATUS_VALUE: Int = 499
private const val CANCELLATION_HTTP_STATUS_DESCRIPTION: String = "Cancelled"

/**
 * Synthetic status for cancelled requests; 499 % 400 = 99, so it passes validateHttpStatusCode and
 * a cancellation yields a service error event.
 */
val Cancelled = HttpStatusCode(CANCELLATION_HTTP_STATUS_VALUE, CANCELLATION_HTTP_STATUS_DESCRIPTION)
val blacklistedUrls = listOf(BLACK_LISTED_TELEGRAPH_URL_DOMAIN, BLACK_LISTED_BLACKBOX_URL_DOMAIN)

/**
 * Maps a method name string to the schema enum; processToEventPayloads applies !! to the lookup,
 * so a method with no matching enum value throws NullPointerException.
 */
private val httpMethodMap = ServiceHttpErrorV1Method.values().associateBy { it.value }
private val measureMethodMap = RequestMeasureV2Method.values().associateBy { it.value }

/**
 * Used only to decode error bodies; unknown fields are ignored and lenient parsing accepts
 * non-strict JSON.
 */
private val json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = false
}

private const val CLIENT_ERRORS = 400
private const val SERVER_ERRORS = 500
// Define string constants for retry count httpheader
private const val HEADER_X_RETRY_COUNT = "x-retry-count"

private fun isUrlBlacklisted(url: String): Boolean = blacklistedUrls.any { blacklistedDomain ->
    url.contains(blacklistedDomain)
}

/**
 * Returns null for a context of any other type, and for a request builder without a mapped
 * throwable; otherwise it returns a list of zero to two payloads.
 */
suspend fun <T> createEventPayloadsFromHttpContext(
    httpActionContext: T,
    throwable: Throwable? = null,
    requestStartTime: Long,
    requestEndTime: Long,
): List<EventPayload<*>>? {
    // A timeout maps to HttpStatusCode.j and a cancellation to 499. Any other throwable, or none, gives
    // null.
    val exceptionStatusCode = processExceptionToStatusCode(throwable)
    when (httpActionContext) {
        is HttpClientCall -> {
            return processHttpPayload(httpActionContext, exceptionStatusCode, requestStartTime, requestEndTime)
        }
        is HttpResponseContext -> {
            // The response is itself a coroutine scope, so the body read runs in a child coroutine
            // of it, and this call suspends until that finishes.
            return processHttpPayloadAsync(httpActionContext, exceptionStatusCode, requestStartTime, requestEndTime).await()
        }
        is HttpRequestBuilder -> {
            // For HttpRequestBuilder, payloads are built only when the throwable mapped to a status. Otherwise
            // this returns null.
            return processHttpPayload(httpActionContext, exceptionStatusCode, requestStartTime, requestEndTime)
        }
    }
    return null
}

/**
 * On the JVM, coroutine cancellation uses this same Java CancellationException type, so cancelled
 * coroutines map to 499.
 */
fun processExceptionToStatusCode(throwable: Throwable?): HttpStatusCode? {
    return when (throwable) {
        is NetworkRequestException.RequestTimeoutException -> HttpStatusCode.RequestTimeout
        is HttpRequestTimeoutException -> HttpStatusCode.RequestTimeout
        is CancellationException -> Cancelled
        else -> null
    }
}

/**
 * A builder has no response, so without a status there is nothing to report; headers and URL are
 * built from the builder's current state.
 */
fun processHttpPayload(
    httpActionContext: HttpRequestBuilder,
    statusCode: HttpStatusCode?,
    requestStartTime: Long,
    requestEndTime: Long,
): List<EventPayload<*>>? =
    statusCode?.let {
        processToEventPayloads(
            httpActionContext.method,
            httpActionContext.headers.build(),
            httpActionContext.url.build(),
            it,
            requestStartTime,
            requestEndTime,
        )
    }

fun processHttpPayloadAsync(
    httpActionContext: HttpResponseContext,
    statusCode: HttpStatusCode? = null,
    requestStartTime: Long,
    requestEndTime: Long,
): Deferred<List<EventPayload<*>>> =
    httpActionContext.async {
        val requestMethod = httpActionContext.request.method
        val headers = httpActionContext.request.headers
        val url = httpActionContext.request.url
        // A status from the exception wins over the received one; a timeout recorded over a 200
        // response is reported as 408.
        val status = statusCode ?: httpActionContext.status
        // This check uses the response's own status, not `status`, so a timeout over a 200
        // response carries no body.
        val bodyString = processResponseBodyToStringIfError(httpActionContext)
        processToEventPayloads(
            requestMethod,
            headers,
            url,
            status,
            requestStartTime,
            requestEndTime,
            bodyString,
        )
    }

suspend fun processResponseBodyToStringIfError(httpActionContext: HttpResponseContext): String? {
    // A status of 200 returns null without touching the body; 404 reads it.
    if (!validateHttpStatusCode(httpActionContext.status.value)) return null
    val bytes = httpActionContext.readRawBytes()
    // Decodes the bytes with the platform default charset.
    return String(bytes)
}

private fun processToEventPayloads(
    requestMethod: HttpMethod,
    headers: Headers,
    url: Url,
    statusCode: HttpStatusCode,
    requestStartTime: Long,
    requestEndTime: Long,
    bodyString: String? = null,
): List<EventPayload<*>> {
    val serviceMethod =
        httpMethodMap[requestMethod.value]!!
    val list = mutableListOf<EventPayload<*>>()
    // Any malformed or non-matching body falls back to null, so events are still emitted, just
    // without error codes.
    var httpErrorResponse: HttpErrorResponse?
    try {
        httpErrorResponse =
            bodyString?.let { json.decodeFromString(HttpErrorResponse.serializer(), it) }
    } catch (t: Throwable) {
        httpErrorResponse = null
    }

    // Handling traceparent header
    val traceparent = headers["traceparent"] ?: ""
    val statusCodeValue = statusCode.value
    // Only error-class statuses produce the service error event; the measure event below does not
    // depend on this check.
    if (validateHttpStatusCode(statusCodeValue)) {
        val serviceHttpError = ServiceHttpErrorV1Error()
        // The retry count comes from the request header; an absent or non-numeric value becomes 0.
        val ServiceHttpErrorRequest =
            ServiceHttpErrorV1Request(
                serviceMethod,
                headers[HEADER_X_RETRY_COUNT]?.toIntOrNull() ?: 0,
                traceparent,
                url.toString(),
            )
        // Stays null, rather than an empty array, when there is no body, decoding failed or the
        // body has no errors list.
        val response =
            httpErrorResponse?.errors?.map { error ->
                ServiceHttpErrorV1ErrorCodes(
                    error.code,
                    error.id,
                )
            }?.toTypedArray()
        val ServiceHttpErrorResponse =
            ServiceHttpErrorV1Response(
                response,
                statusCodeValue,
            )
        val ServiceHttpErrorPayload =
            ServiceHttpErrorV1Payload(serviceHttpError, ServiceHttpErrorRequest, ServiceHttpErrorResponse)
        list.add(ServiceHttpErrorPayload)
    }

    // Excludes blacklisted urls from the request measure event
    if (!isUrlBlacklisted(url.toString())) {
        // Duration is end minus start in whatever unit the caller passes; a start of 1000 and an
        // end of 1250 give 250.0.
        val requestMeasureV2Metrics = (requestEndTime - requestStartTime).toDouble()
        val method = measureMethodMap[requestMethod.value]!!
        val requestMeasureV2Request =
            RequestMeasureV2Request(
                requestStartTime,
                method,
                headers[HEADER_X_RETRY_COUNT]?.toIntOrNull() ?: 0,
                traceparent,
                url.toString(),
            )
        val requestMeasureV2Response =
            httpErrorResponse?.errors?.map { error ->
                RequestMeasureV2ErrorCodes(
                    error.code,
                    error.id,
                )
            }?.toTypedArray()
        val requestMeasureV2Response1 =
            RequestMeasureV2Response(
                requestEndTime,
                requestMeasureV2Response,
                statusCodeValue,
            )
        val requestMeasureV2Payload =
            RequestMeasureV2Payload(
                requestMeasureV2Metrics,
                requestMeasureV2Request, requestMeasureV2Response1,
            )

        list.add(requestMeasureV2Payload)
    }
    // When both events apply, the error payload comes first and the measure payload second.
    return list
}

/**
 * Worked values: 404 % 400 = 4 is accepted; 503 % 500 = 3 is accepted; 200 leaves 200 for both
 * divisors and is rejected; 499 % 400 = 99 is accepted.
 */
fun validateHttpStatusCode(statusCode: Int): Boolean =
    (statusCode % CLIENT_ERRORS) in validHttpStatusRangeForClass ||
        (statusCode % SERVER_ERRORS) in validHttpStatusRangeForClass

suspend fun processHttpPayload(
    httpActionContext: HttpClientCall,
    statusCode: HttpStatusCode? = null,
    requestStartTime: Long,
    requestEndTime: Long,
): List<EventPayload<*>>? {
    val requestMethod = httpActionContext.request.method
    val headers = httpActionContext.request.headers
    val url = httpActionContext.request.url
    // The same override rule applies: a mapped exception status replaces the call's response
    // status.
    val status = statusCode ?: httpActionContext.response.status
    val bodyString =
        processResponseBodyToStringIfError(
            httpActionContext.response,
        )

    return processToEventPayloads(
        requestMethod,
        headers,
        url,
        status,
        requestStartTime,
        requestEndTime,
        bodyString,
    )
}
