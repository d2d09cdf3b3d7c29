/*
 * Turns failed HTTP calls on the Ktor client into typed network exceptions, reports them and logs
 * them. The plugin installs two Send hooks that share one logger, token provider, error-event use
 * case and Json instance. The validating hook buffers each non-success response and sends an API
 * error event. It then throws either a Bolt API exception decoded from the body or a generic
 * response exception. Its error handler retries once after an `invalid.token` code, and the
 * logging hook logs and rethrows whatever reaches it.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.Logger
import com.ralranex.beam.network.error.NetworkResponseException
import io.ktor.client.call.HttpClientCall
import io.ktor.client.call.save
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import io.ktor.util.AttributeKey
import kotlinx.serialization.json.Json

/**
 * Used as the plugin name passed to createClientPlugin.
 */
internal const val BOLT_ERROR_HANDLER_INTERCEPTOR_KEY = "BoltErrorHandlerInterceptor"
/**
 * Error code from a decoded Bolt error body that triggers a token reset and one resend.
 */
private const val BOLT_API_CODE_INVALID_TOKEN = "invalid.token"
/**
 * Attribute set on a saved call so that proceedAndValidate returns it untouched if it passes
 * through again.
 */
private val BoltErrorHandlerValidatorMark = AttributeKey<Unit>("BoltErrorHandlerValidatorMark")

/**
 * Central handling for error cases.
 *
 * If an HTTP call is not considered successful, this sends an ErrorEvent to the error event stream.
 *
 * If the error is `invalid.token`, it resets the existing token and sends the request again.
 */
internal val boltErrorHandlerInterceptor: ClientPlugin<BoltErrorHandlerConfiguration> =
    createClientPlugin(
        name = BOLT_ERROR_HANDLER_INTERCEPTOR_KEY,
        createConfiguration = ::BoltErrorHandlerConfiguration
    ) { installBoltErrorHandler() }

/**
 * Reads the three collaborators from pluginConfig once and registers the logging hook and then the
 * validating hook.
 */
private fun ClientPluginBuilder<BoltErrorHandlerConfiguration>.installBoltErrorHandler() {
    val logger: Logger = pluginConfig.logger
    val tokenProvider: AuthorizationTokenProvider = pluginConfig.tokenProvider
    val sendErrorEventUseCase: SendGeneralApiErrorEventUseCase = pluginConfig.sendErrorEventUseCase

    // Unknown fields in an error body are ignored, so extra server fields don't push a Bolt error
    // into the generic fallback.
    val json = Json { ignoreUnknownKeys = true }

    // Log the Bolt APIs error and throw it
    on(Send) { request ->
        try {
            proceed(request)
        } catch (cause: Throwable) {
            // Bolt and generic exceptions carry a ResponseException as their cause, so a status
            // code can be logged for them. For example, a 404 with a Bolt body logs "Response
            // code: 404".
            val httpResponse = when (cause) {
                is NetworkResponseException -> cause.cause as? ResponseException
                is ResponseException -> cause
                else -> null
            }?.response
            val boltError = (cause as? NetworkResponseException.BoltApiResponseException)?.boltError
            // A failure while building the message is logged separately, and the original error is
            // then logged with a null message.
            val logMessage = try {
                StringBuilder("NetworkClient Error").apply {
                    append("\n\t- Request: ${request.method.value} ${request.url.buildString()}")
                    httpResponse?.let { append("\n\t- Response code: ${it.status.value}") }
                    boltError?.code?.let { append("\n\t- Bolt Error code: $it") }
                }.toString()
            } catch (cause: Throwable) {
                logger.e(cause, "Unable to build network client error log message.")
                null
            }
            logger.e(cause, logMessage)
            // The error is rethrown after logging, so callers still see it.
            throw cause
        }
    }

    // Perform side effects on error
    on(Send) { request ->
        try {
            proceedAndValidate(
                sender = this,
                logger = logger,
                json = json,
                request = request,
                sendErrorEventUseCase = sendErrorEventUseCase
            )
        } catch (cause: Throwable) {
            handleErrorSideEffects(
                sender = this,
                logger = logger,
                json = json,
                cause = cause,
                tokenProvider = tokenProvider,
                sendErrorEventUseCase = sendErrorEventUseCase,
                request = request
            )
        }
    }
}

/**
 * Sends the request and returns a successful or already-marked call unchanged. For any other call
 * it reports the error and then throws.
 */
private suspend fun proceedAndValidate(
    sender: Send.Sender,
    request: HttpRequestBuilder,
    sendErrorEventUseCase: SendGeneralApiErrorEventUseCase,
    logger: Logger,
    json: Json
): HttpClientCall {
    val originalCall = sender.proceed(request).let { originalCall ->
        when {
            originalCall.response.status.isSuccess() -> return originalCall
            originalCall.attributes.contains(BoltErrorHandlerValidatorMark) -> return originalCall
            else -> originalCall
        }
    }
    // Buffering the response lets the body be read here and still be carried by the thrown
    // exceptions.
    val savedCall = originalCall.save()
    // Mark the call so it is not validated a second time
    savedCall.attributes.put(BoltErrorHandlerValidatorMark, Unit)
    val response = savedCall.response
    // If the body can't be read as UTF-8, a fixed placeholder is reported and parsed instead.
    val responseBody = runCatching { response.bodyAsText(Charsets.UTF_8) }
        .getOrElse { cause ->
            logger.e(cause, "Unable to decode response body string.")
            "<body failed decoding>"
        }
    // The event is sent before any exception is chosen, with the status as text, such as "500".
    sendErrorEventUseCase.invoke(
        ErrorEvent.Internal(
            type = ErrorEventType.GeneralErrorEvent(GeneralErrorEventType.Api),
            severity = ErrorSeverityType.Error,
            code = savedCall.response.status.value.toString(),
            message = responseBody
        )
    )
    // This throws only when the body decodes into a Bolt error. Otherwise execution falls through
    // to the generic exception.
    attemptThrowJsonApiException(
        json = json,
        response = response,
        responseBody = responseBody
    )
    throwGenericResponseException(
        response = response,
        responseBody = responseBody
    )
    return savedCall
}

/**
 * Resends only on `invalid.token`. The retry goes through proceedAndValidate, not back through
 * this method, so a second failure is thrown rather than retried.
 */
private suspend fun handleErrorSideEffects(
    sender: Send.Sender,
    request: HttpRequestBuilder,
    tokenProvider: AuthorizationTokenProvider,
    sendErrorEventUseCase: SendGeneralApiErrorEventUseCase,
    cause: Throwable,
    logger: Logger,
    json: Json
): HttpClientCall {
    val boltApiException = cause as? NetworkResponseException.BoltApiResponseException
    val boltError = boltApiException?.boltError
    if (boltError?.code == BOLT_API_CODE_INVALID_TOKEN) {
        // The token is reset before the resend so the retried request can pick up a new token.
        tokenProvider.resetToken()
        return proceedAndValidate(
            sender = sender,
            request = request,
            logger = logger,
            json = json,
            sendErrorEventUseCase = sendErrorEventUseCase
        )
    } else {
        throw cause
    }
}

/**
 * Any decoding failure yields null, and so does an empty errors list, because first() throws on
 * it. In both cases the caller falls back to the generic exception.
 */
private fun attemptThrowJsonApiException(
    json: Json,
    response: HttpResponse,
    responseBody: String
) {
    val boltApiException = try {
        val apiError = json.decodeFromString(BoltApiErrorsNet.serializer(), responseBody).errors.first()
        val innerException = ResponseException(response, apiError.toString())
        NetworkResponseException.BoltApiResponseException(
            boltError = NetworkResponseException.BoltApiResponseException.BoltApiError(
                id = apiError.id,
                code = apiError.code,
                status = apiError.status,
                detail = apiError.detail
            ),
            url = response.request.url.toString(),
            status = response.status.value,
            body = responseBody,
            cause = innerException
        )
    } catch (e: Throwable) {
        null
    }
    if (boltApiException != null) {
        throw boltApiException
    }
}

/**
 * This always throws. The wrapped ResponseException keeps the response reachable for the logging
 * hook.
 */
private fun throwGenericResponseException(
    response: HttpResponse,
    responseBody: String
) {
    throw NetworkResponseException.GenericResponseException(
        url = response.request.url.toString(),
        status = response.status.value,
        body = responseBody,
        cause = ResponseException(response, responseBody)
    )
}
