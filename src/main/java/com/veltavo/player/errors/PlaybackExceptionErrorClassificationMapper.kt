/*
 * Turns a player failure into an error classification by adding components and one error type to
 * an ErrorClassificationBuilder. The PlaybackException overload of map starts with the engine
 * component and then takes one of three paths. The DRM path applies when the cause is a DRM
 * session exception wrapping a MediaDrmCallbackException. The network load path applies when a
 * load error event is present, and an unknown-origin path handles everything else. A second
 * overload classifies a bare IOException from numeric data and track types. Each tryAdd step
 * returns null once it has set a type and the same builder when nothing matched, so steps chained
 * with ?.let stop at the first match.
 */
package com.veltavo.player.errors

import com.veltavo.player.common.events.NetworkRequestEvent
import com.veltavo.player.common.models.ErrorClassification
import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.drm.DrmKeyRequestDeviceRevokedException
import com.veltavo.player.drm.DrmKeyRequestIOException
import com.veltavo.player.drm.DrmKeyRequestInvalidIdentifierException
import com.veltavo.player.drm.DrmKeyRequestInvalidResponseException
import com.veltavo.player.drm.DrmProvisioningException
import com.veltavo.player.drm.DrmProvisioningInvalidIdentifierException
import com.veltavo.player.errors.ErrorClassificationBuilder.ErrorComponent
import com.veltavo.player.errors.ErrorClassificationBuilder.ErrorType
import com.veltavo.player.featureconfig.FeatureConfigProvider
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import java.io.IOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLProtocolException

internal object PlaybackExceptionErrorClassificationMapper {
    /**
     * Classifies by the exception's integer error code instead of its cause. It returns null when
     * the code matched and the builder unchanged otherwise.
     */
    private fun tryAddHttpRequestComponentAndTypeFromErrorCode(
        builder: ErrorClassificationBuilder,
        playbackExceptionErrorCode: Int?
    ): ErrorClassificationBuilder? {
        val errorType = getHttpErrorTypeByErrorCodeOrNull(playbackExceptionErrorCode)
        return addHttpComponentAndTypeFromErrorType(builder, errorType)
    }

    private fun tryAddHttpRequestComponentAndTypeFromCause(
        builder: ErrorClassificationBuilder,
        cause: Throwable?
    ): ErrorClassificationBuilder? {
        val errorType = getHttpErrorTypeByCauseOrNull(cause)
        return addHttpComponentAndTypeFromErrorType(builder, errorType)
    }

    /**
     * This is the shared finish for both request lookups. A response timeout gets the
     * HTTP_RESPONSE component and every other type gets HTTP_REQUEST. A null type leaves the
     * builder untouched and returns it so the chain goes on.
     */
    private fun addHttpComponentAndTypeFromErrorType(
        builder: ErrorClassificationBuilder,
        errorType: ErrorClassificationBuilder.ErrorType?
    ): ErrorClassificationBuilder? {
        return when {
            errorType != null -> {
                when (errorType) {
                    ErrorType.HTTP_RESPONSE_TIMED_OUT -> builder.addComponent(ErrorComponent.HTTP_RESPONSE)
                    else -> builder.addComponent(ErrorComponent.HTTP_REQUEST)
                }
                builder.setErrorType(errorType)

                // Null tells the caller's ?.let chain that classification is finished.
                null
            }
            else -> builder
        }
    }

    private fun getHttpErrorTypeByCauseOrNull(cause: Throwable?): ErrorClassificationBuilder.ErrorType? {
        // A cause of type HttpDataSourceException is unwrapped one level so that the exception it holds is matched.
        // Deeper nesting is not searched.
        val unwrappedCause = when (cause) {
            is HttpDataSourceException -> cause.cause
            else -> cause
        }
        // ConnectException and NoRouteToHostException extend SocketException, so they must be
        // tested before it or they would be reported as socket failures. A null or unrecognised
        // cause gives null.
        return when (unwrappedCause) {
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
    }

    // Maps playback I/O error codes to HTTP request error types
    private fun getHttpErrorTypeByErrorCodeOrNull(playbackExceptionErrorCode: Int?): ErrorClassificationBuilder.ErrorType? {
        // Only these three codes are recognised, and null or any other code yields null. For
        // example, 2002 gives HTTP_RESPONSE_TIMED_OUT, which addHttpComponentAndTypeFromErrorType
        // then files under HTTP_RESPONSE.
        return when (playbackExceptionErrorCode) {
            2007 -> ErrorType.HTTP_REQUEST_SSL_FAILURE
            2001 -> ErrorType.HTTP_REQUEST_CONNECTION_FAILURE
            2002 -> ErrorType.HTTP_RESPONSE_TIMED_OUT
            else -> null
        }
    }

    private fun tryAddHttpResponseComponentAndTypeFromCause(
        builder: ErrorClassificationBuilder,
        cause: Throwable?
    ): ErrorClassificationBuilder? {
        // The response's status code becomes both the numeric and the string error type. For
        // example, a 404 response sets 404 and "404".
        return if (cause is InvalidResponseCodeException) {
            builder.addComponent(ErrorComponent.HTTP_RESPONSE)
            val statusCode = cause.responseCode
            builder.setErrorType(statusCode, statusCode.toString())
            null
        } else {
            builder
        }
    }

    // Maps playback I/O error codes to HTTP response error types
    private fun tryAddHttpResponseComponentAndTypeFromErrorCode(
        builder: ErrorClassificationBuilder,
        playbackExceptionErrorCode: Int?
    ): ErrorClassificationBuilder? {
        // Only two codes are recognised; null or any other code leaves the builder unchanged.
        val errorType = when (playbackExceptionErrorCode) {
            2003 -> ErrorType.HTTP_RESPONSE_INVALID_CONTENT_TYPE
            2004 -> ErrorType.HTTP_RESPONSE_INVALID_STATUS
            else -> null
        }

        return when {
            errorType != null -> {
                builder.addComponent(ErrorComponent.HTTP_RESPONSE)
                builder.setErrorType(errorType)

                null
            }
            else -> builder
        }
    }

    /**
     * Tries four lookups in a fixed order: request by cause, response by cause, request by error
     * code, then response by error code. A recognised cause therefore wins over any playback error
     * code. Returns null if any lookup set a type, otherwise the builder with nothing added.
     */
    private fun tryAddNetworkComponentAndType(
        builder: ErrorClassificationBuilder,
        playbackExceptionErrorCode: Int?,
        cause: Throwable?
    ): ErrorClassificationBuilder? {
        return tryAddHttpRequestComponentAndTypeFromCause(builder, cause)
            ?.let { tryAddHttpResponseComponentAndTypeFromCause(it, cause) }
            ?.let { tryAddHttpRequestComponentAndTypeFromErrorCode(it, playbackExceptionErrorCode) }
            ?.let { tryAddHttpResponseComponentAndTypeFromErrorCode(it, playbackExceptionErrorCode) }
    }

    /**
     * Only DrmKeyRequestInvalidResponseException is handled here. The device-revoked subtype is
     * checked first so it gets its own type. Any other invalid response falls back to the HTTP
     * status code carried in its httpErrorContext. Every other exception passes the builder
     * through.
     */
    private fun tryAddDrmLicenseRequestComponentAndType(
        builder: ErrorClassificationBuilder,
        exception: Throwable?
    ): ErrorClassificationBuilder? {
        return when (exception) {
            is DrmKeyRequestInvalidResponseException -> {
                return tryAddDeviceRevokedComponentAndType(builder, exception)
                    ?.let {
                        it.addComponent(ErrorComponent.HTTP_RESPONSE)
                        it.setErrorType(
                            exception.httpErrorContext.statusCode,
                            exception.httpErrorContext.statusCode.toString()
                        )
                        null
                    }
            }
            else -> builder
        }
    }

    /**
     * Sets DRM_LICENSE_DEVICE_REVOKED for the revoked subtype and ends the chain; any other
     * invalid response returns the builder.
     */
    private fun tryAddDeviceRevokedComponentAndType(
        builder: ErrorClassificationBuilder,
        exception: DrmKeyRequestInvalidResponseException
    ): ErrorClassificationBuilder? {
        return when (exception) {
            is DrmKeyRequestDeviceRevokedException -> {
                builder.addComponent(ErrorComponent.HTTP_RESPONSE)
                builder.setErrorType(ErrorType.DRM_LICENSE_DEVICE_REVOKED)
                null
            }
            else -> builder
        }
    }

    /**
     * Either identifier exception, from a key request or from provisioning, maps to
     * DRM_RESPONSE_INVALID_SYSTEM_ID. It runs first in the DRM chain, so it takes precedence over
     * status codes and network causes.
     */
    private fun tryAddSystemIdInvalidComponentAndType(
        builder: ErrorClassificationBuilder,
        cause: Throwable?
    ): ErrorClassificationBuilder? {
        return when (cause) {
            is DrmKeyRequestInvalidIdentifierException, is DrmProvisioningInvalidIdentifierException -> {
                builder.addComponent(ErrorComponent.HTTP_RESPONSE)
                builder.setErrorType(ErrorType.DRM_RESPONSE_INVALID_SYSTEM_ID)
                null
            }
            else -> builder
        }
    }

    /**
     * Fallback used only on the DRM path when no lookup matched, so a DRM failure always ends with
     * some error type.
     */
    private fun addUnknownHttpComponentAndType(builder: ErrorClassificationBuilder) {
        builder.addComponent(ErrorComponent.HTTP_REQUEST)
        builder.setErrorType(ErrorType.UNKNOWN)
    }

    /**
     * Returns null when classification is turned off in the feature config; otherwise it returns a
     * built classification. On the event and unknown paths that classification may carry no error
     * type if no lookup matched.
     */
    fun map(
        playbackException: PlaybackException,
        event: NetworkRequestEvent.LoadErrorEvent?
    ): ErrorClassification? {
        if (!FeatureConfigProvider.playerConfigErrorClassification.classificationEnabled) {
            return null
        }

        val builder = ErrorClassificationBuilder()
        builder.addComponent(ErrorComponent.ENGINE)

        val cause = playbackException.cause
        val playbackExceptionErrorCode = playbackException.errorCode

        // The DRM path needs both wrappers: a DrmSessionException whose cause is a
        // MediaDrmCallbackException. The exception two levels below the session exception is the
        // one that gets classified.
        if (cause is DrmSession.DrmSessionException && cause.cause is MediaDrmCallbackException) {
            //DRM Component
            var drmSourceException: Throwable? = cause.cause?.cause
            builder.addComponent(ErrorComponent.DRM)
            // Provisioning failures are told apart from license failures here.
            // DrmProvisioningException and DrmKeyRequestIOException are unwrapped one level, so
            // the lookups below see the underlying exception, such as a socket error. A license
            // failure of any other type is kept as is.
            if (drmSourceException is DrmProvisioningException) {
                //Provision Failure Component
                builder.addComponent(ErrorComponent.PROVISION)
                drmSourceException = drmSourceException.cause //unwrap nested cause
            } else {
                //License Failure Component
                builder.addComponent(ErrorComponent.LICENSE)
                if (drmSourceException is DrmKeyRequestIOException) {
                    drmSourceException = drmSourceException.cause //unwrap nested cause
                }
            }

            // Lookups run in priority order: invalid system id, then device revoked or HTTP
            // status, then network failures by cause only. The playback error code is not
            // consulted on this path. If all of them pass the builder through, HTTP_REQUEST with
            // UNKNOWN is added.
            tryAddSystemIdInvalidComponentAndType(builder, drmSourceException)
                ?.let { tryAddDrmLicenseRequestComponentAndType(it, drmSourceException) }
                ?.let {
                    tryAddNetworkComponentAndType(
                        builder = it,
                        playbackExceptionErrorCode = null,
                        cause = drmSourceException,
                    )
                }
                ?.also { addUnknownHttpComponentAndType(it) }
            return builder.build()
        } else if (event != null) {
            // The load event tells which request failed, so manifest or track components are added
            // before the network lookups.
            addNetworkLoadComponents(
                builder = builder,
                dataType = event.dataType,
                trackType = event.trackType,
            )

            // The return value is ignored; unlike the DRM path, no unknown fallback is added when
            // nothing matched.
            tryAddNetworkComponentAndType(
                builder = builder,
                playbackExceptionErrorCode = playbackExceptionErrorCode,
                cause = playbackException.cause,
            )
            return builder.build()
        } else {
            // No load error event to derive the request's data and track type from
            builder.addComponent(ErrorComponent.UNKNOWN)

            tryAddNetworkComponentAndType(
                builder = builder,
                playbackExceptionErrorCode = playbackExceptionErrorCode,
                cause = playbackException.cause,
            )
            return builder.build()
        }
    }

    /**
     * Manifest loads get MANIFEST. Media and media initialization loads get TRACK plus VIDEO,
     * AUDIO or UNKNOWN depending on track type, and any other data type gets UNKNOWN. For example,
     * a failed audio segment adds TRACK and then AUDIO.
     */
    private fun addNetworkLoadComponents(
        builder: ErrorClassificationBuilder,
        dataType: NetworkRequestDataType,
        trackType: NetworkRequestTrackType
    ) {
        when (dataType) {
            NetworkRequestDataType.MANIFEST -> {
                builder.addComponent(ErrorComponent.MANIFEST)
            }
            NetworkRequestDataType.MEDIA,
            NetworkRequestDataType.MEDIA_INITIALIZATION -> {
                builder.addComponent(ErrorComponent.TRACK)
                when (trackType) {
                    NetworkRequestTrackType.VIDEO -> {
                        builder.addComponent(ErrorComponent.VIDEO)
                    }
                    NetworkRequestTrackType.AUDIO -> {
                        builder.addComponent(ErrorComponent.AUDIO)
                    }
                    else -> {
                        builder.addComponent(ErrorComponent.UNKNOWN)
                    }
                }
            }
            else -> {
                builder.addComponent(ErrorComponent.UNKNOWN)
            }
        }
    }

    /**
     * Unlike the PlaybackException overload, this one does not check the feature flag and
     * classifies only by cause. The integer data and track types are converted to their enum forms
     * before the shared load-component logic runs.
     */
    fun map(exception: IOException, dataType: Int, trackType: Int): ErrorClassification? {
        val builder = ErrorClassificationBuilder()
        builder.addComponent(ErrorComponent.ENGINE)

        addNetworkLoadComponents(
            builder = builder,
            dataType = mapDataTypeToNetworkRequestDataType(dataType),
            trackType = mapTrackTypeToNetworkRequestTrackType(trackType),
        )

        // let is called without ?., so it runs on both a null and a non-null result; the builder
        // is built whether or not a lookup matched.
        return tryAddNetworkComponentAndType(
            builder = builder,
            playbackExceptionErrorCode = null,
            cause = exception,
        ).let { builder.build() }
    }
}
