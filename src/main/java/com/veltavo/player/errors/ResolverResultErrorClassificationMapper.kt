/*
 * Classifies a resolver failure reported together with a playback error event. The checks run in a
 * fixed order and the first one that applies wins. A disabled feature returns null, and error code
 * 39998 on the event returns a connectivity-lost classification. A service code from
 * CommonErrorCodeMapper other than 1000999 returns a service-response classification. Only
 * otherwise is a PIR classification built from the HTTP failure of the resolver request, using the
 * same null-means-done chaining: request failure by exception, then HTTP status, then an unknown
 * fallback.
 */
package com.veltavo.player.errors

import com.veltavo.player.common.errors.CommonErrorCodeMapper
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ErrorClassification
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.errors.ErrorClassificationBuilder.ErrorComponent
import com.veltavo.player.errors.ErrorClassificationBuilder.ErrorType
import com.veltavo.player.featureconfig.FeatureConfigProvider
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLProtocolException

internal object ResolverResultErrorClassificationMapper {
    fun map(
        errorEvent: PlaybackStateEvent.ErrorEvent,
        resolverError: ResolverResult.Error
    ): ErrorClassification? {
        // do not attempt classification if feature is disabled
        if (!FeatureConfigProvider.playerConfigErrorClassification.classificationEnabled) {
            return null
        }

        // connectivity lost
        if (errorEvent.errorCode == 39998) {
            return ErrorClassificationBuilder.buildConnectivityLost()
        }

        // service response
        val serviceResponseError = CommonErrorCodeMapper.map(event = errorEvent)
        // Any value other than 1000999 counts as a known service error and is reported with the
        // API error code name. Only 1000999 falls through to HTTP classification.
        if (serviceResponseError != 1000999) {
            return ErrorClassificationBuilder.buildPIRServiceResponse(
                numeric = serviceResponseError,
                serviceErrorType = resolverError.getServiceResponseErrorType()
            )
        }

        // unknown service error: classify by the HTTP failure of the request
        val builder = ErrorClassificationBuilder()
        builder.addComponent(ErrorComponent.PIR)
        // The exception-based request lookup runs before the status lookup, so a recognised
        // network exception wins even when an httpErrorContext is present. If neither lookup sets
        // a type, HTTP_REQUEST with UNKNOWN is added.
        builder.tryAddHttpRequestComponentAndType(resolverError)
            ?.tryAddHttpResponseComponentAndType(resolverError)
            ?.also { it.addUnknownHttpComponentAndType() }
        return builder.build()
    }

    private fun ErrorClassificationBuilder.addUnknownHttpComponentAndType() {
        addComponent(ErrorComponent.HTTP_REQUEST)
        setErrorType(ErrorType.UNKNOWN)
    }

    /**
     * Falls back to "unknown" when the API error code's name is null or empty.
     */
    private fun ResolverResult.Error.getServiceResponseErrorType(): String {
        val name = apiErrorCode.name
        return if (name.isNullOrEmpty()) "unknown" else name
    }

    private fun ErrorClassificationBuilder.tryAddHttpRequestComponentAndType(resolverError: ResolverResult.Error): ErrorClassificationBuilder? {
        // The wrapped cause is tried before the error itself, and each throwable is checked by
        // type and then by class name; the first hit wins. For example, an error whose cause is an
        // UnknownHostException yields HTTP_REQUEST_DNS_FAILURE even if the error itself is another
        // recognised type. A null error gives an empty list and so no type.
        val errorType = listOfNotNull(
            resolverError.error?.cause,
            resolverError.error
        ).firstNotNullOfOrNull { throwable ->
            throwable.toHttpRequestErrorType() ?: throwable.toHttpRequestErrorTypeByClassName()
        }

        // A response timeout is filed under HTTP_RESPONSE and every other type under HTTP_REQUEST.
        // A null type returns the builder so the chain continues.
        when (errorType) {
            null -> return this
            ErrorType.HTTP_RESPONSE_TIMED_OUT -> addComponent(ErrorComponent.HTTP_RESPONSE)
            else -> addComponent(ErrorComponent.HTTP_REQUEST)
        }

        setErrorType(errorType)
        return null
    }

    /**
     * ConnectException and NoRouteToHostException are subclasses of SocketException, so they must
     * stay above it to keep their own types.
     */
    private fun Throwable?.toHttpRequestErrorType(): ErrorType? = when (this) {
        is SocketTimeoutException -> ErrorType.HTTP_RESPONSE_TIMED_OUT
        is ConnectException -> ErrorType.HTTP_REQUEST_CONNECTION_FAILURE
        is NoRouteToHostException -> ErrorType.HTTP_REQUEST_ROUTING_FAILURE
        is SocketException -> ErrorType.HTTP_REQUEST_SOCKET_FAILURE
        is ProtocolException -> ErrorType.HTTP_REQUEST_PROTOCOL_FAILURE
        is UnknownHostException -> ErrorType.HTTP_REQUEST_DNS_FAILURE
        is SSLException, is SSLProtocolException -> ErrorType.HTTP_REQUEST_SSL_FAILURE
        is MalformedURLException -> ErrorType.HTTP_REQUEST_MALFORMED_URL
        else -> null
    }

    /**
     * Matches by simple class name only, so a class named HttpRequestTimeoutException in any
     * package counts as a response timeout.
     */
    private fun Throwable.toHttpRequestErrorTypeByClassName(): ErrorClassificationBuilder.ErrorType? = when {
        this.javaClass.simpleName == "HttpRequestTimeoutException" -> ErrorType.HTTP_RESPONSE_TIMED_OUT
        else -> null
    }

    private fun ErrorClassificationBuilder.tryAddHttpResponseComponentAndType(resolverError: ResolverResult.Error): ErrorClassificationBuilder? {
        // A present httpErrorContext always ends the chain, with its status code used as both the
        // numeric and the string type.
        return when (val httpErrorContext = resolverError.httpErrorContext) {
            null -> this
            else -> {
                addComponent(ErrorComponent.HTTP_RESPONSE)

                setErrorType(
                    numericErrorType = httpErrorContext.statusCode,
                    stringErrorType = httpErrorContext.statusCode.toString()
                )

                null
            }
        }
    }
}
