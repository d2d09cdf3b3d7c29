/*
 * Converts playback failures from the media3 player, the Android DRM and codec stack, the network
 * layer and the playback-info resolver into PlayerErrorType values, and builds the error event and
 * message that report them. exceptionToErrorEventMapper is the main entry: it sends the
 * exception's cause through playbackExceptionCauseMapper, which hands off to the DRM, crypto, HTTP
 * and non-network mappers. When that yields one of the Unknown types, it falls back to mapping the
 * player's integer error code. Resolver failures go through apiErrorMapper on their own. The
 * remaining helpers turn IO exceptions and media3 track and data type constants into codes and
 * enums for network request events.
 */
package com.veltavo.player.errors

import android.media.DeniedByServerException
import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.media.ResourceBusyException
import android.os.Build
import android.system.ErrnoException

import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.exoplayer.video.MediaCodecVideoDecoderException

import com.veltavo.player.common.errors.ApiErrorCode
import com.veltavo.player.common.errors.StreamOverMobileNetworkNotAllowedException
import com.veltavo.player.common.events.NetworkRequestEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.HTTPErrorContext
import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.utils.PlaybackErrors
import com.veltavo.player.common.utils.PlayerErrorType
import com.veltavo.player.drm.DrmKeyRequestDeviceRevokedException
import com.veltavo.player.drm.DrmKeyRequestInvalidIdentifierException
import com.veltavo.player.drm.DrmKeyRequestInvalidResponseException
import com.veltavo.player.drm.DrmProvisioningException
import com.veltavo.player.drm.DrmRenewalKeyRequestCanceledException
import com.veltavo.player.drm.DrmRequestException
import com.veltavo.player.utils.log.PLogger

import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLProtocolException

/**
 * Maps a MediaCodec crypto failure to a DRM error type by its errorCode; a null exception gives a
 * null code and so falls to Unknown. Both branches share the named constants. On API 31 and above
 * five raw codes are also recognised, each mapped to the same type that number gets in
 * getErrorCodeForMediaDrmErrorCodeOnAPI31AndAbove, so 17 gives LicenseParse in both places.
 */
private val drmCryptoErrorMapper: (MediaCodec.CryptoException?) -> PlayerErrorType = { cryptoException ->
    val errorCode = cryptoException?.errorCode
    if (android.os.Build.VERSION.SDK_INT >= 31) {
        when (errorCode) {
            MediaCodec.CryptoException.ERROR_NO_KEY -> PlayerErrorType.DrmError.NoLicense
            MediaCodec.CryptoException.ERROR_KEY_EXPIRED -> PlayerErrorType.DrmError.LicenseExpired
            MediaCodec.CryptoException.ERROR_RESOURCE_BUSY -> PlayerErrorType.DrmError.ResourceBusy
            MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION -> PlayerErrorType.DrmError.InsufficientOutputProtection
            MediaCodec.CryptoException.ERROR_SESSION_NOT_OPENED -> PlayerErrorType.DrmError.SessionNotOpened
            MediaCodec.CryptoException.ERROR_UNSUPPORTED_OPERATION -> PlayerErrorType.DrmError.Unsupported
            MediaCodec.CryptoException.ERROR_INSUFFICIENT_SECURITY -> PlayerErrorType.DrmError.InsufficientSecurity
            MediaCodec.CryptoException.ERROR_FRAME_TOO_LARGE -> PlayerErrorType.DrmError.FrameTooLarge
            MediaCodec.CryptoException.ERROR_LOST_STATE -> PlayerErrorType.DrmError.SessionLostState
            13 -> PlayerErrorType.DrmError.GenericOEM
            14 -> PlayerErrorType.DrmError.GenericPlugin
            17 -> PlayerErrorType.DrmError.LicenseParse
            23 -> PlayerErrorType.DrmError.MediaFramework
            33 -> PlayerErrorType.DrmError.ZeroSubsamples
            else -> PlayerErrorType.DrmError.Unknown
        }
    } else {
        when (errorCode) {
            MediaCodec.CryptoException.ERROR_NO_KEY -> PlayerErrorType.DrmError.NoLicense
            MediaCodec.CryptoException.ERROR_KEY_EXPIRED -> PlayerErrorType.DrmError.LicenseExpired
            MediaCodec.CryptoException.ERROR_RESOURCE_BUSY -> PlayerErrorType.DrmError.ResourceBusy
            MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION -> PlayerErrorType.DrmError.InsufficientOutputProtection
            MediaCodec.CryptoException.ERROR_SESSION_NOT_OPENED -> PlayerErrorType.DrmError.SessionNotOpened
            MediaCodec.CryptoException.ERROR_UNSUPPORTED_OPERATION -> PlayerErrorType.DrmError.Unsupported
            MediaCodec.CryptoException.ERROR_INSUFFICIENT_SECURITY -> PlayerErrorType.DrmError.InsufficientSecurity
            MediaCodec.CryptoException.ERROR_FRAME_TOO_LARGE -> PlayerErrorType.DrmError.FrameTooLarge
            MediaCodec.CryptoException.ERROR_LOST_STATE -> PlayerErrorType.DrmError.SessionLostState
            else -> PlayerErrorType.DrmError.Unknown
        }
    }
}

/**
 * Maps a DRM session failure by inspecting its cause, and the first matching branch wins. The
 * network check runs first, so a socket timeout or unknown host, whether it is the direct cause or
 * the cause's cause, is reported as NetworkError even when it is wrapped. A null session exception
 * has a null cause and falls through to Unknown.
 */
private val drmSessionErrorMapper: (DrmSession.DrmSessionException?) -> PlayerErrorType =
    { drmSessionException ->
        val cause = drmSessionException?.cause
        when {
            // isCausedByNetworkError returns false for a null exception, because every safe call
            // yields null and a null value never matches an is check.
            isCausedByNetworkError(drmSessionException) -> PlayerErrorType.DrmError.NetworkError
            cause is MediaDrm.MediaDrmStateException -> {
                // Util pulls an integer error code out of the platform's diagnostic string. That
                // integer is looked up in the two code tables below.
                val diagnosticInfo = Util.getErrorCodeFromPlatformDiagnosticsInfo(cause.diagnosticInfo)
                if (android.os.Build.VERSION.SDK_INT >= 31) {
                    // On API 31 and above the positive table is tried first, and only an Unknown
                    // result retries the negative table. For example, code -2008 is not in the
                    // positive table and gives Unknown there, but the retry maps it to
                    // NotProvisioned.
                    getErrorCodeForMediaDrmErrorCodeOnAPI31AndAbove(diagnosticInfo).let {
                        if (it is PlayerErrorType.DrmError.Unknown) getErrorCodeForMediaDrmErrorCodeBelowAPI31(
                            diagnosticInfo
                        ) else it
                    }
                } else {
                    getErrorCodeForMediaDrmErrorCodeBelowAPI31(diagnosticInfo)
                }
            }

            // License and provisioning callback failures carry the app's own DRM request exception
            // one level deeper, so the branch switches on cause.cause rather than on cause.
            cause is MediaDrmCallbackException -> {
                when (cause.cause) {
                    is DrmKeyRequestDeviceRevokedException -> PlayerErrorType.DrmError.DeviceRevoked
                    is DrmKeyRequestInvalidResponseException, is DrmKeyRequestInvalidIdentifierException -> {
                        // An explicit cast is needed because cause.cause is a property of another
                        // class and cannot be smart cast. It relies on both matched types being
                        // DrmRequestException subtypes, or it throws ClassCastException. The error
                        // code adds 43000 to the HTTP status, so a 403 gives 43403.
                        val drmRequestException = cause.cause as DrmRequestException
                        PlayerErrorType.DrmError.HttpLicense(
                            errorCode = drmRequestException.httpErrorContext.statusCode + 43000,
                            httpErrorContext = drmRequestException.httpErrorContext
                        )
                    }
                    is DrmRenewalKeyRequestCanceledException -> PlayerErrorType.DrmError.LicenseRenewalCanceled
                    is DrmProvisioningException -> {
                        // This is the same explicit cast as above, which is needed because the is
                        // check on cause.cause does not smart cast. The provisioning code is
                        // fixed, whatever the HTTP status in the context.
                        val drmProvisioningException = cause.cause as DrmProvisioningException
                        PlayerErrorType.DrmError.HttpProvisioning(
                            errorCode = 40031,
                            httpErrorContext = drmProvisioningException.httpErrorContext
                        )
                    }
                    else -> PlayerErrorType.DrmError.HttpLicense(40042, null)
                }
            }
            // The checks below test the direct cause only, in order. A cause of any other type
            // gives Unknown.
            cause is MediaDrmResetException -> PlayerErrorType.DrmError.Reset
            // MediaDrm.SessionException exists only from API 29. The version test is evaluated
            // first and short-circuits, so the class is never referenced on older devices.
            android.os.Build.VERSION.SDK_INT >= 29 && cause is MediaDrm.SessionException -> PlayerErrorType.DrmError.ResourceContention
            cause is ResourceBusyException -> PlayerErrorType.DrmError.ResourceBusy
            cause is NotProvisionedException -> PlayerErrorType.DrmError.NotProvisioned
            cause is DeniedByServerException -> PlayerErrorType.DrmError.DeviceRevoked
            cause is UnsupportedDrmException -> PlayerErrorType.DrmError.Unsupported
            cause is DefaultDrmSessionManager.MissingSchemeDataException -> PlayerErrorType.DrmError.CannotHandle
            else -> PlayerErrorType.DrmError.Unknown
        }
    }

/**
 * Maps the player's integer error code to a PlayerErrorType. It is used only when cause-based
 * mapping produced an Unknown type, and that Unknown is passed in as the fallback. A code with no
 * branch here returns the fallback unchanged, so the error keeps its DRM, network or playback
 * category.
 */
private val playbackExceptionErrorCodeMapper: (Int, PlayerErrorType) -> PlayerErrorType =
    { errorCode, fallbackErrorTpe ->
        when (errorCode) {
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> PlayerErrorType.PlaybackError.BehindLiveWindow

            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> PlayerErrorType.PlaybackError.ContainerParse

            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> PlayerErrorType.PlaybackError.ManifestParse

            PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> PlayerErrorType.PlaybackError.AudioInitFailure

            PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> PlayerErrorType.PlaybackError.AudioWriteFailure

            // Every decoder init, query and decoding failure collapses to one unspecified decoder
            // type. The cause mapper can tell audio from video, but this mapper has only the code.
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
            PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED,
            PlaybackException.ERROR_CODE_DECODING_FAILED -> PlayerErrorType.PlaybackError.MediaCodecUnspecifiedDecoderError

            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> PlayerErrorType.PlaybackError.MediaCodecUnspecifiedUnsupportedFormat

            PlaybackException.ERROR_CODE_DRM_UNSPECIFIED,
            PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> PlayerErrorType.DrmError.Unknown

            PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> PlayerErrorType.DrmError.CannotHandle

            PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> PlayerErrorType.DrmError.DeviceRevoked

            PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> PlayerErrorType.DrmError.InvalidState

            // The fixed code here is the same value that drmSessionErrorMapper uses when a license
            // callback fails with an unrecognised inner cause.
            PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> PlayerErrorType.DrmError.HttpLicense(
                errorCode = 40042,
                httpErrorContext = null
            )

            PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> PlayerErrorType.DrmError.LicenseExpired

            PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> PlayerErrorType.DrmError.NotProvisioned

            PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> PlayerErrorType.DrmError.Unsupported

            // These network codes follow the 31000 plus HTTP status scheme used for
            // InvalidResponseCodeException in playbackExceptionCauseMapper. A 404 there gives
            // 31404, the value used here for file not found. The 31999 code is used when no status
            // is known, and httpErrorContext is null because the integer code carries no response
            // details.
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> PlayerErrorType.NetworkError.NetworkResponse(
                errorCode = 31999,
                httpErrorContext = null
            )

            PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> PlayerErrorType.NetworkError.ClearTextNotPermitted

            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> PlayerErrorType.NetworkError.NetworkResponse(
                errorCode = 31404,
                httpErrorContext = null
            )

            PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> PlayerErrorType.NetworkError.NetworkResponse(
                errorCode = 31415,
                httpErrorContext = null
            )

            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> PlayerErrorType.NetworkError.NetworkConnectionFailed

            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> PlayerErrorType.NetworkError.NetworkConnectionTimedOut

            PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> PlayerErrorType.NetworkError.NetworkResponse(
                errorCode = 31403,
                httpErrorContext = null
            )

            PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> PlayerErrorType.NetworkError.InvalidRead

            PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> PlayerErrorType.NetworkError.Unknown

            PlaybackException.ERROR_CODE_REMOTE_ERROR -> PlayerErrorType.PlaybackError.RemotePlayer

            PlaybackException.ERROR_CODE_TIMEOUT -> PlayerErrorType.PlaybackError.UnspecifiedTimeout

            PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> PlayerErrorType.PlaybackError.IllegalArgument

            PlaybackException.ERROR_CODE_UNSPECIFIED -> PlayerErrorType.PlaybackError.Unknown

            else -> fallbackErrorTpe
        }
    }

/**
 * Selects a mapper from the runtime type of the player exception's cause. The first matching
 * branch wins, and anything that is not DRM, crypto, socket, HTTP or certificate related goes to
 * mapNonNetworkException, including a null cause. The optional load error event supplies only the
 * data type, which offsets HTTP data source codes. Without an event the data type is null and
 * those codes take the 200 offset.
 */
private fun playbackExceptionCauseMapper(
    cause: Throwable?,
    loadErrorEvent: NetworkRequestEvent.LoadErrorEvent? = null
): PlayerErrorType {
    val dataType = loadErrorEvent?.dataType
    // InvalidResponseCodeException is a subclass of HttpDataSourceException in media3, so it must
    // be matched before the general HTTP branch to keep its status code. SocketTimeoutException is
    // checked ahead of SocketException, so it keeps its own type.
    return when (cause) {
        is DrmSession.DrmSessionException -> drmSessionErrorMapper(cause)
        is MediaCodec.CryptoException -> drmCryptoErrorMapper(cause)
        is SocketTimeoutException -> PlayerErrorType.NetworkError.SocketTimeOut
        is SocketException -> PlayerErrorType.NetworkError.SocketException
        is HttpDataSource.InvalidResponseCodeException -> PlayerErrorType.NetworkError.NetworkResponse(
            cause.responseCode + 31000,
            HTTPErrorContext(
                cause.responseCode,
                cause.dataSpec.uri?.toString() ?: "",
                String(cause.responseBody, Charsets.UTF_8)
            )
        )
        is HttpDataSource.HttpDataSourceException -> mapHttpDataSourceException(cause, dataType)
        is CertPathValidatorException -> PlayerErrorType.NetworkError.NoRouteToHost
        is SSLHandshakeException -> PlayerErrorType.NetworkError.NetworkConnectionFailed
        else -> mapNonNetworkException(cause)
    }
}

/**
 * Maps a failed playback-info resolution to a PlaybackInfoResolutionError, and almost every branch
 * copies the resolver's httpErrorContext. The original error is checked before the API code, so a
 * mobile-network refusal wins over any code. Most codes are matched with is so that subtypes
 * qualify. Network and Http are compared with ==, so only that exact value matches. Unexpected,
 * UnknownApiError, Network, Http and any unlisted code all produce Unknown, with the context kept.
 */
internal val apiErrorMapper: (ResolverResult.Error) -> PlayerErrorType = { resolverError ->
    val originalError = resolverError.error
    val apiErrorCode = resolverError.apiErrorCode
    when {
        // This is the only branch that produces an OtherError and the only one that drops the HTTP
        // context.
        originalError is StreamOverMobileNetworkNotAllowedException -> {
            PlayerErrorType.OtherError.StreamOverMobileNetworkNotAllowed
        }

        apiErrorCode is ApiErrorCode.Login -> {
            PlayerErrorType.PlaybackInfoResolutionError.Login(httpErrorContext = resolverError.httpErrorContext)
        }

        apiErrorCode is ApiErrorCode.ReauthenticationRequired -> {
            PlayerErrorType.PlaybackInfoResolutionError.ReAuthenticationRequired(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        // This specific concurrent-streams code is checked before the general ConcurrentStreams
        // code further down.
        apiErrorCode is ApiErrorCode.ConcurrentStreamsContentSegmentExceeded -> {
            PlayerErrorType.PlaybackInfoResolutionError.ConcurrentStreamsContentSegmentExceeded(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.GeoBlocked -> {
            PlayerErrorType.PlaybackInfoResolutionError.GeoBlocked(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.NotFound -> {
            PlayerErrorType.PlaybackInfoResolutionError.PlaybackInfoResolutionUnavailable(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.AccessDeniedOutsidePlayableWindows -> {
            PlayerErrorType.PlaybackInfoResolutionError.OutsidePlayableWindow(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.ConcurrentStreams -> {
            PlayerErrorType.PlaybackInfoResolutionError.ConcurrentStreams(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.AccessDeniedAfterPlayableWindows -> {
            PlayerErrorType.PlaybackInfoResolutionError.AfterPlayableWindows(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.AccessDeniedAgeRestricted -> {
            PlayerErrorType.PlaybackInfoResolutionError.AgeRestricted(httpErrorContext = resolverError.httpErrorContext)
        }

        apiErrorCode is ApiErrorCode.AccessDeniedBeforePlayableWindows -> {
            PlayerErrorType.PlaybackInfoResolutionError.BeforePlayableWindows(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.AccessDeniedByPartner -> {
            PlayerErrorType.PlaybackInfoResolutionError.AccessDeniedByPartner(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.AccessDeniedInsideBlackoutArea -> {
            PlayerErrorType.PlaybackInfoResolutionError.InsideBlackoutArea(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.AccessDeniedMissingPackage -> {
            PlayerErrorType.PlaybackInfoResolutionError.MissingPackage(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.AccessDeniedAssetNotStreamable -> {
            PlayerErrorType.PlaybackInfoResolutionError.AssetNotStreamable(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.AccessDeniedVpnUsage -> {
            PlayerErrorType.PlaybackInfoResolutionError.VpnUsage(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.DeviceLocationMissing -> {
            PlayerErrorType.PlaybackInfoResolutionError.DeviceLocationMissing(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.DownloadCopyLimitReached -> {
            PlayerErrorType.PlaybackInfoResolutionError.DownloadCopyLimitReached(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.DownloadDeclinedByEntitlementsService -> {
            PlayerErrorType.PlaybackInfoResolutionError.DownloadDeclinedByEntitlementsService(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.DownloadLimitReached -> {
            PlayerErrorType.PlaybackInfoResolutionError.DownloadLimitReached(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.DownloadMovieLimitReached -> {
            PlayerErrorType.PlaybackInfoResolutionError.DownloadMovieLimitReached(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.DownloadParentalControl -> {
            PlayerErrorType.PlaybackInfoResolutionError.DownloadParentalControl(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.DownloadSeriesLimitReached -> {
            PlayerErrorType.PlaybackInfoResolutionError.DownloadSeriesLimitReached(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.InternalServerError -> {
            PlayerErrorType.PlaybackInfoResolutionError.InternalServerError(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.InvalidPayload -> {
            PlayerErrorType.PlaybackInfoResolutionError.InvalidPayload(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.MissingCriticalField -> {
            PlayerErrorType.PlaybackInfoResolutionError.MissingCriticalField(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.MissingHeaderRequestContext -> {
            PlayerErrorType.PlaybackInfoResolutionError.MissingHeaderRequestContext(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.MissingHeaderUserAgent -> {
            PlayerErrorType.PlaybackInfoResolutionError.MissingHeaderUserAgent(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.PlaybackDeclinedByEntitlementsService -> {
            PlayerErrorType.PlaybackInfoResolutionError.PlaybackDeclinedByEntitlementsService(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.Unexpected -> {
            PlayerErrorType.PlaybackInfoResolutionError.Unknown(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode is ApiErrorCode.UnknownApiError -> {
            PlayerErrorType.PlaybackInfoResolutionError.Unknown(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        // Network and Http are tested by equality, not by type, unlike the branches above. They
        // still end in the same Unknown result as the fallback branch.
        apiErrorCode == ApiErrorCode.Network -> {
            PlayerErrorType.PlaybackInfoResolutionError.Unknown(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        apiErrorCode == ApiErrorCode.Http -> {
            PlayerErrorType.PlaybackInfoResolutionError.Unknown(
                httpErrorContext = resolverError.httpErrorContext
            )
        }

        else -> {
            PlayerErrorType.PlaybackInfoResolutionError.Unknown(httpErrorContext = resolverError.httpErrorContext)
        }
    }
}

/**
 * Builds a one-line diagnostic text of the form "SimpleName: message (ERROR_CODE_NAME) cause
 * (CauseName): cause message". The parenthesised code name is added only for PlaybackException. A
 * null message, cause or cause message is appended as "null" by StringBuilder. For example, a
 * PlaybackException with message "m", code ERROR_CODE_TIMEOUT and no cause gives
 * "PlaybackException: m (ERROR_CODE_TIMEOUT) cause (null): null".
 */
internal val exceptionToErrorMessageMapper: (Exception) -> String = { exception ->
    buildString {
        append(exception.javaClass.kotlin.simpleName)
        append(": ")
        append(exception.message)

        if (exception is PlaybackException) {
            append(" (")
            // Known codes are named first. Any other value from the custom base up to
            // Int.MAX_VALUE reads "custom error code", and anything else reads "invalid error
            // code", so a new code that is not listed here is labelled invalid.
            append(
                when (exception.errorCode) {
                    PlaybackException.ERROR_CODE_CONTENT_ALREADY_PLAYING -> "ERROR_CODE_CONTENT_ALREADY_PLAYING"
                    PlaybackException.ERROR_CODE_END_OF_PLAYLIST -> "ERROR_CODE_END_OF_PLAYLIST"
                    PlaybackException.ERROR_CODE_SETUP_REQUIRED -> "ERROR_CODE_SETUP_REQUIRED"
                    PlaybackException.ERROR_CODE_SKIP_LIMIT_REACHED -> "ERROR_CODE_SKIP_LIMIT_REACHED"
                    PlaybackException.ERROR_CODE_NOT_AVAILABLE_IN_REGION -> "ERROR_CODE_NOT_AVAILABLE_IN_REGION"
                    PlaybackException.ERROR_CODE_PARENTAL_CONTROL_RESTRICTED -> "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"
                    PlaybackException.ERROR_CODE_CONCURRENT_STREAM_LIMIT -> "ERROR_CODE_CONCURRENT_STREAM_LIMIT"
                    PlaybackException.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED -> "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED"
                    PlaybackException.ERROR_CODE_AUTHENTICATION_EXPIRED -> "ERROR_CODE_AUTHENTICATION_EXPIRED"
                    PlaybackException.ERROR_CODE_DISCONNECTED -> "ERROR_CODE_DISCONNECTED"
                    PlaybackException.ERROR_CODE_INVALID_STATE -> "ERROR_CODE_INVALID_STATE"
                    PlaybackException.ERROR_CODE_PERMISSION_DENIED -> "ERROR_CODE_PERMISSION_DENIED"
                    PlaybackException.ERROR_CODE_BAD_VALUE -> "ERROR_CODE_BAD_VALUE"
                    PlaybackException.ERROR_CODE_NOT_SUPPORTED -> "ERROR_CODE_NOT_SUPPORTED"
                    PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"
                    PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"
                    PlaybackException.ERROR_CODE_UNSPECIFIED -> "ERROR_CODE_UNSPECIFIED"
                    PlaybackException.ERROR_CODE_REMOTE_ERROR -> "ERROR_CODE_REMOTE_ERROR"
                    PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
                    PlaybackException.ERROR_CODE_TIMEOUT -> "ERROR_CODE_TIMEOUT"
                    PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
                    PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> "ERROR_CODE_IO_UNSPECIFIED"
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
                    PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
                    PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
                    PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "ERROR_CODE_IO_FILE_NOT_FOUND"
                    PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> "ERROR_CODE_IO_NO_PERMISSION"
                    PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
                    PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
                    PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
                    PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
                    PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
                    PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
                    PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "ERROR_CODE_DECODER_INIT_FAILED"
                    PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> "ERROR_CODE_DECODER_QUERY_FAILED"
                    PlaybackException.ERROR_CODE_DECODING_FAILED -> "ERROR_CODE_DECODING_FAILED"
                    PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
                    PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
                    PlaybackException.ERROR_CODE_DECODING_RESOURCES_RECLAIMED -> "ERROR_CODE_DECODING_RESOURCES_RECLAIMED"
                    PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
                    PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
                    PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"
                    PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"
                    PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> "ERROR_CODE_DRM_UNSPECIFIED"
                    PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
                    PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
                    PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> "ERROR_CODE_DRM_CONTENT_ERROR"
                    PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
                    PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
                    PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> "ERROR_CODE_DRM_SYSTEM_ERROR"
                    PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> "ERROR_CODE_DRM_DEVICE_REVOKED"
                    PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
                    in PlaybackException.CUSTOM_ERROR_CODE_BASE..Int.MAX_VALUE -> "custom error code"
                    else -> "invalid error code"
                }
            )
            append(")")
        }

        append(" cause (")
        // The cause's simple class name is null when there is no cause, and also for an anonymous
        // class, and either way it prints as "null".
        append(exception.cause?.let { it.javaClass.kotlin.simpleName })
        append("): ")
        append(exception.cause?.message)
    }
}

/**
 * Produces the error event for a player failure. The cause-derived type is preferred. When it is
 * one of the three Unknown types, the integer error code gets a chance to refine it, with the
 * Unknown kept if the code does not match either. For example, a null cause maps to
 * PlaybackError.Unknown, and if the error code is ERROR_CODE_BEHIND_LIVE_WINDOW the event reports
 * BehindLiveWindow.
 */
internal fun exceptionToErrorEventMapper(
    exception: PlaybackException,
    loadErrorEvent: NetworkRequestEvent.LoadErrorEvent? = null
): PlaybackStateEvent.ErrorEvent {
    // The exception is logged before any mapping, so it is recorded even if a mapper throws.
    PLogger.d(exception)
    val mappedCause = playbackExceptionCauseMapper(exception.cause, loadErrorEvent)
    val playerErrorType = mappedCause.let {
        when (it) {
            is PlayerErrorType.PlaybackError.Unknown,
            PlayerErrorType.NetworkError.Unknown,
            PlayerErrorType.DrmError.Unknown -> playbackExceptionErrorCodeMapper(
                exception.errorCode,
                it
            )

            else -> it
        }
    }

    // errorCode and httpContext come from the mapped type, while platformCode keeps the raw player
    // code. The classification mapper receives the same exception and load event as the cause
    // mapper.
    return PlaybackStateEvent.ErrorEvent(
        errorCode = playerErrorType.errorCode,
        exception = exception,
        platformCode = exception.errorCode,
        httpContext = playerErrorType.httpErrorContext,
        stackTrace = exception.stackTraceToString(),
        errorMessage = exceptionToErrorMessageMapper(exception),
        classification = PlaybackExceptionErrorClassificationMapper.map(exception, loadErrorEvent)
    )
}

/**
 * This is the fallback for causes that are not network or DRM related, and the first matching
 * branch wins. MediaCodec.CodecException is an IllegalStateException subclass, so it must be
 * tested before IllegalStateException. IllegalStateException and IllegalArgumentException must
 * come before the catch-all RuntimeException branch. A null cause, or any type not listed, gives
 * PlaybackError.Unknown.
 */
private fun mapNonNetworkException(cause: Throwable?) = when (cause) {
    is ErrnoException -> PlayerErrorType.PlaybackError.ErrnoException
    is MediaCodec.CodecException -> getPlayerCodecError(cause)
    is MediaCodecVideoDecoderException -> PlayerErrorType.PlaybackError.MediaCodecVideoDecoderError
    is MediaCodecAudioDecoderException -> PlayerErrorType.PlaybackError.MediaCodecAudioDecoderError
    is MediaCodecRenderer.DecoderInitializationException -> getPlayerCodecInitError(cause)
    is IllegalStateException -> PlayerErrorType.PlaybackError.IllegalState
    is IllegalArgumentException -> PlayerErrorType.PlaybackError.IllegalArgument
    is AudioSink.InitializationException -> PlayerErrorType.PlaybackError.AudioInitFailure
    is OutOfMemoryError -> PlayerErrorType.PlaybackError.OutOfMemory
    is RuntimeException -> getPlayerErrorTypeByRuntimeException(cause)
    is EOFException -> PlayerErrorType.PlaybackError.EOFException
    else -> PlayerErrorType.PlaybackError.Unknown
}

// Native DRM error codes reported through the diagnostic info below API 31.
private fun getErrorCodeForMediaDrmErrorCodeBelowAPI31(mediaDrmErrorCode: Int): PlayerErrorType.DrmError =
    when (mediaDrmErrorCode) {
        -2000 -> PlayerErrorType.DrmError.Unknown
        -2001 -> PlayerErrorType.DrmError.NoLicense
        -2002 -> PlayerErrorType.DrmError.LicenseExpired
        -2010 -> PlayerErrorType.DrmError.ResourceBusy
        -2011 -> PlayerErrorType.DrmError.InsufficientOutputProtection
        -2003 -> PlayerErrorType.DrmError.SessionNotOpened
        -2012 -> PlayerErrorType.DrmError.InsufficientSecurity
        -2013 -> PlayerErrorType.DrmError.FrameTooLarge
        -2015 -> PlayerErrorType.DrmError.SessionLostState
        -2017 -> PlayerErrorType.DrmError.CertificateMalformed
        -2018 -> PlayerErrorType.DrmError.CertificateMissing
        -2019 -> PlayerErrorType.DrmError.CryptoLibrary
        -2020 -> PlayerErrorType.DrmError.GenericOEM
        -2021 -> PlayerErrorType.DrmError.GenericPlugin
        -2022 -> PlayerErrorType.DrmError.InitData
        -2023 -> PlayerErrorType.DrmError.KeyNotLoaded
        -2024 -> PlayerErrorType.DrmError.LicenseParse
        -2025 -> PlayerErrorType.DrmError.LicensePolicy
        -2026 -> PlayerErrorType.DrmError.LicenseRelease
        -2027 -> PlayerErrorType.DrmError.LicenseRejected
        -2028 -> PlayerErrorType.DrmError.LicenseRestore
        -2029 -> PlayerErrorType.DrmError.LicenseState
        -2030 -> PlayerErrorType.DrmError.MediaFramework
        -2031 -> PlayerErrorType.DrmError.ProvisioningCertificate
        -2032 -> PlayerErrorType.DrmError.ProvisioningConfig
        -2033 -> PlayerErrorType.DrmError.ProvisioningParse
        -2034 -> PlayerErrorType.DrmError.ProvisioningRequestRejected
        -2035 -> PlayerErrorType.DrmError.ProvisioningRetry
        -2014 -> PlayerErrorType.DrmError.ResourceContention
        -2036 -> PlayerErrorType.DrmError.SecureStopRelease
        -2037 -> PlayerErrorType.DrmError.StorageRead
        -2038 -> PlayerErrorType.DrmError.StorageWrite
        -2039 -> PlayerErrorType.DrmError.ZeroSubsamples
        -2004 -> PlayerErrorType.DrmError.DecryptUnitNotInitialized
        -2005 -> PlayerErrorType.DrmError.Decrypt
        -2006 -> PlayerErrorType.DrmError.CannotHandle
        -2007 -> PlayerErrorType.DrmError.TamperDetected
        -2008 -> PlayerErrorType.DrmError.NotProvisioned
        -2009 -> PlayerErrorType.DrmError.DeviceRevoked
        -2016 -> PlayerErrorType.DrmError.InvalidState
        in -2999 until -2499 -> PlayerErrorType.DrmError.VendorDefinedError
        else -> PlayerErrorType.DrmError.Unknown
    }

// MediaDrm error codes reported on API 31 and above.
private fun getErrorCodeForMediaDrmErrorCodeOnAPI31AndAbove(mediaDrmErrorCode: Int): PlayerErrorType.DrmError =
    when (mediaDrmErrorCode) {
        // Zero is listed explicitly as Unknown, and it shares that result with every code outside
        // 0 to 33. That Unknown result is what makes drmSessionErrorMapper retry with the
        // negative-code table.
        0 -> PlayerErrorType.DrmError.Unknown
        1 -> PlayerErrorType.DrmError.NoLicense
        2 -> PlayerErrorType.DrmError.LicenseExpired
        3 -> PlayerErrorType.DrmError.ResourceBusy
        4 -> PlayerErrorType.DrmError.InsufficientOutputProtection
        5 -> PlayerErrorType.DrmError.SessionNotOpened
        6 -> PlayerErrorType.DrmError.Unsupported
        7 -> PlayerErrorType.DrmError.InsufficientSecurity
        8 -> PlayerErrorType.DrmError.FrameTooLarge
        9 -> PlayerErrorType.DrmError.SessionLostState
        10 -> PlayerErrorType.DrmError.CertificateMalformed
        11 -> PlayerErrorType.DrmError.CertificateMissing
        12 -> PlayerErrorType.DrmError.CryptoLibrary
        13 -> PlayerErrorType.DrmError.GenericOEM
        14 -> PlayerErrorType.DrmError.GenericPlugin
        15 -> PlayerErrorType.DrmError.InitData
        16 -> PlayerErrorType.DrmError.KeyNotLoaded
        17 -> PlayerErrorType.DrmError.LicenseParse
        18 -> PlayerErrorType.DrmError.LicensePolicy
        19 -> PlayerErrorType.DrmError.LicenseRelease
        20 -> PlayerErrorType.DrmError.LicenseRejected
        21 -> PlayerErrorType.DrmError.LicenseRestore
        22 -> PlayerErrorType.DrmError.LicenseState
        23 -> PlayerErrorType.DrmError.MediaFramework
        24 -> PlayerErrorType.DrmError.ProvisioningCertificate
        25 -> PlayerErrorType.DrmError.ProvisioningConfig
        26 -> PlayerErrorType.DrmError.ProvisioningParse
        27 -> PlayerErrorType.DrmError.ProvisioningRequestRejected
        28 -> PlayerErrorType.DrmError.ProvisioningRetry
        29 -> PlayerErrorType.DrmError.ResourceContention
        30 -> PlayerErrorType.DrmError.SecureStopRelease
        31 -> PlayerErrorType.DrmError.StorageRead
        32 -> PlayerErrorType.DrmError.StorageWrite
        33 -> PlayerErrorType.DrmError.ZeroSubsamples
        else -> PlayerErrorType.DrmError.Unknown
    }

/**
 * Renders the full stack trace, including nested causes, as text and returns the first entry of
 * the known MediaCodec error list whose reason string appears in it. List order therefore decides
 * between overlapping reasons. The match yields a MediaCodec type with that entry's code, and no
 * match yields CodecOthers.
 */
fun getPlayerCodecError(error: MediaCodec.CodecException): PlayerErrorType {
    return PlaybackErrors.getMediaCodecErrorList().find {
        error.stackTraceToString().contains(it.errorReason)
    }?.let {
        PlayerErrorType.PlaybackError.MediaCodec(it.errorCode)
    } ?: PlayerErrorType.PlaybackError.CodecOthers
}

/**
 * Splits decoder initialisation failures by the MIME type of the format being decoded. MimeTypes
 * returns false for a null or unrecognised type, which leads to the unspecified variant.
 */
private fun getPlayerCodecInitError(
    decoderInitError: MediaCodecRenderer.DecoderInitializationException
): PlayerErrorType = when {
    MimeTypes.isAudio(decoderInitError.mimeType) -> PlayerErrorType.PlaybackError.MediaCodecAudioDecoderInitializationError
    MimeTypes.isVideo(decoderInitError.mimeType) -> PlayerErrorType.PlaybackError.MediaCodecVideoDecoderInitializationError
    else -> PlayerErrorType.PlaybackError.MediaCodecUnspecifiedDecoderInitializationError
}

/**
 * Matches by text anywhere in the stack trace, causes included, so a host-lookup failure wrapped
 * in any RuntimeException is reported as a connection failure. Any other RuntimeException gives
 * PlaybackError.Unknown.
 */
private fun getPlayerErrorTypeByRuntimeException(it: RuntimeException) = when {
    it.stackTraceToString().contains("GaiException") -> PlayerErrorType.NetworkError.NetworkConnectionFailed
    else -> PlayerErrorType.PlaybackError.Unknown
}

/**
 * Looks at most two levels deep: the session exception's cause and that cause's own cause. A
 * timeout nested any deeper is not detected here.
 */
private fun isCausedByNetworkError(drmSessionException: DrmSession.DrmSessionException?) =
    drmSessionException?.cause is SocketTimeoutException ||
        drmSessionException?.cause?.cause is SocketTimeoutException ||
        drmSessionException?.cause is UnknownHostException ||
        drmSessionException?.cause?.cause is UnknownHostException

/**
 * Offsets the base code by request type so that one failure reads differently per request. For
 * base 30201, a manifest request gives 30201, a media request gives 30301, and a DRM, other or
 * unknown type gives 30401.
 */
private fun getDataSourceFailure(errorCode: Int, dataType: NetworkRequestDataType?) =
    PlayerErrorType.NetworkError.DataSourceFailure(
        dataSourceErrorCode = when (dataType) {
            // Multiplying by 1 leaves manifest codes unchanged.
            NetworkRequestDataType.MANIFEST -> 1 * errorCode
            NetworkRequestDataType.MEDIA -> 100 + errorCode
            else -> 200 + errorCode
        }
    )

/**
 * Maps an HTTP data source failure by its direct cause to a base code, which getDataSourceFailure
 * then offsets by data type. ConnectException and NoRouteToHostException are SocketException
 * subclasses, so they must be tested before the SocketException branch or they would get its code.
 * Any unlisted or null cause gives 30250 before the offset.
 */
private fun mapHttpDataSourceException(
    httpDataSourceException: HttpDataSource.HttpDataSourceException,
    dataType: NetworkRequestDataType?
): PlayerErrorType.NetworkError.DataSourceFailure {
    return when (httpDataSourceException.cause) {
        is ProtocolException -> getDataSourceFailure(30200, dataType)
        is UnknownHostException -> getDataSourceFailure(30201, dataType)
        is SocketTimeoutException -> getDataSourceFailure(30202, dataType)
        is ConnectException -> getDataSourceFailure(30204, dataType)
        is NoRouteToHostException -> getDataSourceFailure(30205, dataType)
        is SocketException -> getDataSourceFailure(30203, dataType)
        is SSLHandshakeException -> when {
            // A handshake failure whose own cause is a certificate path validation error gets a
            // separate code from other handshake failures.
            httpDataSourceException.cause?.cause is CertPathValidatorException -> getDataSourceFailure(
                30207,
                dataType
            )
            else -> getDataSourceFailure(
                30206,
                dataType
            )
        }
        is SSLProtocolException -> getDataSourceFailure(30208, dataType)
        else -> getDataSourceFailure(30250, dataType)
    }
}

/**
 * Reduces an IO exception to a media3 PlaybackException error code. A parser failure is split by
 * whether the content was malformed or unsupported and by whether it came from media or a
 * manifest, so malformed media gives ERROR_CODE_PARSING_CONTAINER_MALFORMED. A parser failure on
 * any other data type gives ERROR_CODE_UNSPECIFIED. DataSourceException already carries a reason
 * code, which is returned as is.
 */
internal fun mapIoExceptionToErrorCode(exception: IOException): Int = when (exception) {
    is ParserException -> when (exception.contentIsMalformed) {
        true -> when (exception.dataType) {
            C.DATA_TYPE_MEDIA -> PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED
            C.DATA_TYPE_MANIFEST -> PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED
            else -> PlaybackException.ERROR_CODE_UNSPECIFIED
        }
        false -> when (exception.dataType) {
            C.DATA_TYPE_MEDIA -> PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED
            C.DATA_TYPE_MANIFEST -> PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED
            else -> PlaybackException.ERROR_CODE_UNSPECIFIED
        }
    }
    is DataSourceException -> exception.reason
    is BehindLiveWindowException -> PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW
    else -> PlaybackException.ERROR_CODE_IO_UNSPECIFIED
}

/**
 * Converts a media3 track type constant to the network event enum, where text tracks count as
 * SUBTITLE and every other type is OTHER.
 */
internal fun mapTrackTypeToNetworkRequestTrackType(trackType: Int) = when (trackType) {
    C.TRACK_TYPE_AUDIO -> NetworkRequestTrackType.AUDIO
    C.TRACK_TYPE_VIDEO -> NetworkRequestTrackType.VIDEO
    C.TRACK_TYPE_TEXT -> NetworkRequestTrackType.SUBTITLE
    else -> NetworkRequestTrackType.OTHER
}

/**
 * Converts a media3 data type constant to the network event enum, and unlisted types become OTHER.
 * getDataSourceFailure gives the 200 offset to DRM, media-initialisation and other requests alike.
 */
internal fun mapDataTypeToNetworkRequestDataType(dataType: Int) = when (dataType) {
    C.DATA_TYPE_DRM -> NetworkRequestDataType.DRM
    C.DATA_TYPE_MANIFEST -> NetworkRequestDataType.MANIFEST
    C.DATA_TYPE_MEDIA -> NetworkRequestDataType.MEDIA
    C.DATA_TYPE_MEDIA_INITIALIZATION -> NetworkRequestDataType.MEDIA_INITIALIZATION
    else -> NetworkRequestDataType.OTHER
}
