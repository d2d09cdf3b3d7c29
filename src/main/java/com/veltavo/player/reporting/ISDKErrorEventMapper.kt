/*
 * Turns player error events into the versioned playback-error payload of the instrumentation
 * schema. The three toISDKEventPayload extensions are the entry points, and each ends in the
 * ErrorEvent version. That version builds two parts: the error part, whose classification and
 * scope come from the numeric error code, and the playback part, which holds the
 * sub-classification and retry data. It reads the content id, playable and stream mode from the
 * PlaybackEventsManager passed in. Codes are sorted only by the fixed values and inclusive ranges
 * at the top of the file.
 */
package com.veltavo.player.reporting

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.common.models.getExtrasOriginalStreamMode
import com.veltavo.player.eventmanager.PlaybackEventsManager
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Classification
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2ErrorSubClassification
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Omd
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2RetryType
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror.PlaybackPlaybackErrorErrorV2Scope

/**
 * The bounds leave gaps: 24001 to 29999 and 40000 fall in no range and are not listed singly, so
 * such codes end as TECHNICAL_UNKNOWN. 30200 to 30250 lies inside the network range, so those
 * codes classify as network and also get an HTTP sub-classification.
 */
private val PLAYBACK_ERRORS_RANGE = 20000..24_000
private val PLAYER_NETWORK_ERRORS_RANGE = 30000..39_999
private val PLAYER_DRM_ERRORS_RANGE = 40001..49_999
private val PLAYER_NETWORK_HTTP_DATA_SOURCE_ERROR_RANGE = 30200..30250
private const val PLAYBACK_ERROR_OMD_VALUE = "beam-player-android"

/**
 * These codes make the scope RECOVERABLE even when the event is not handled. 39998 and 39999 also
 * sit inside the network range, so they still classify as TECHNICAL_NETWORK.
 */
private fun isUserRecoverableError(errorCode: Int): Boolean =
    errorCode == 90000 ||
            errorCode == 10024 ||
            errorCode == 39999 ||
            errorCode == 10025 ||
            errorCode == 39998

/**
 * An error is USER_FACING only when it is neither handled nor in the recoverable list. For
 * example, unhandled 10001 gives USER_FACING, while unhandled 10024 gives RECOVERABLE.
 */
private fun getErrorScope(
    isHandled: Boolean,
    errorCode: Int
): PlaybackPlaybackErrorErrorV2Scope {
    return if (isUserRecoverableError(errorCode) || isHandled) {
        PlaybackPlaybackErrorErrorV2Scope.RECOVERABLE
    } else {
        PlaybackPlaybackErrorErrorV2Scope.USER_FACING
    }
}

/**
 * Three of the four retry types collapse to INTERNAL_RETRY, and only FALLBACK stays distinct. The
 * when is an expression with no else, so a new ErrorRetryType value needs a branch here before
 * this compiles.
 */
private fun getPlayerErrorRetryType(retryType: ErrorRetryType): PlaybackPlaybackErrorErrorV2RetryType {
    return when (retryType) {
        ErrorRetryType.GENERAL_RELOAD -> PlaybackPlaybackErrorErrorV2RetryType.INTERNAL_RETRY
        ErrorRetryType.CDN_FALLBACK -> PlaybackPlaybackErrorErrorV2RetryType.INTERNAL_RETRY
        ErrorRetryType.FALLBACK -> PlaybackPlaybackErrorErrorV2RetryType.FALLBACK
        ErrorRetryType.INTERNAL_RETRY -> PlaybackPlaybackErrorErrorV2RetryType.INTERNAL_RETRY
    }
}

/**
 * Business codes map one by one, and other codes fall into technical classes by list or range,
 * with everything else TECHNICAL_UNKNOWN. For example, 10017 and 30210 give TECHNICAL_NETWORK,
 * 11000 gives TECHNICAL_SERVICE, 20002 and 40002 give TECHNICAL_ENGINE, and 12000 gives
 * TECHNICAL_UNKNOWN.
 */
private fun getPlaybackErrorClassification(errorCode: Int): PlaybackPlaybackErrorErrorV2Classification {
    return when (errorCode) {
        10001 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_GEO_BLOCKED

        10004 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_CONCURRENT_STREAMS_EXCEEDED

        10019 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_BLACKOUT_AREA_ACCESS_DENIED

        10005 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_REAUTHENTICATION_REQUIRED

        10025 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_CONCURRENT_STREAMS_CONTENT_SEGMENT_EXCEEDED

        10003 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_OUTSIDE_PLAYER_WINDOW

        10006 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_AFTER_PLAYABLE_WINDOW_ACCESS_DENIED

        10007 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_BEFORE_PLAYABLE_WINDOW_ACCESS_DENIED

        10008 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_PARTNER_ACCESS_DENIED

        10009 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_AGE_RESTRICTED_ACCESS_DENIED

        10021 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_ENTITLEMENTS_PLAYBACK_DECLINED

        10020 -> PlaybackPlaybackErrorErrorV2Classification.BUSINESS_DEVICE_LOCATION_MISSING

        10016,
        10017,
        10018,
        10100,
        10101 -> PlaybackPlaybackErrorErrorV2Classification.TECHNICAL_NETWORK

        in (PLAYER_NETWORK_ERRORS_RANGE) -> PlaybackPlaybackErrorErrorV2Classification.TECHNICAL_NETWORK

        10000,
        10002,
        10010,
        10011,
        10012,
        10013,
        10014,
        10015,
        10022,
        10023,
        10024,
        11000 -> PlaybackPlaybackErrorErrorV2Classification.TECHNICAL_SERVICE

        in (PLAYBACK_ERRORS_RANGE) -> PlaybackPlaybackErrorErrorV2Classification.TECHNICAL_ENGINE
        in (PLAYER_DRM_ERRORS_RANGE) -> PlaybackPlaybackErrorErrorV2Classification.TECHNICAL_ENGINE

        else -> PlaybackPlaybackErrorErrorV2Classification.TECHNICAL_UNKNOWN
    }
}

/**
 * Only a few codes get a sub-classification, and all others give null, which the playback part
 * carries unchanged. The result is independent of the classification: 30210 yields
 * TECHNICAL_NETWORK with HTTP_DATA_SOURCE_ERROR, and 20007 yields TECHNICAL_ENGINE with
 * MANIFEST_PARSING.
 */
private fun getSubClassification(errorCode: Int): PlaybackPlaybackErrorErrorV2ErrorSubClassification? {
    return when (errorCode) {
        30000 -> PlaybackPlaybackErrorErrorV2ErrorSubClassification.NETWORK_CONNECTION_FAILED
        30001, 30002 -> PlaybackPlaybackErrorErrorV2ErrorSubClassification.SOCKET_EXCEPTION
        in (PLAYER_NETWORK_HTTP_DATA_SOURCE_ERROR_RANGE) -> PlaybackPlaybackErrorErrorV2ErrorSubClassification.HTTP_DATA_SOURCE_ERROR
        40002 -> PlaybackPlaybackErrorErrorV2ErrorSubClassification.DRM_LICENSE_EXPIRED
        40003 -> PlaybackPlaybackErrorErrorV2ErrorSubClassification.DRM_SESSION_NOT_OPENED
        40007 -> PlaybackPlaybackErrorErrorV2ErrorSubClassification.DRM_TAMPER_DETECTED
        20002 -> PlaybackPlaybackErrorErrorV2ErrorSubClassification.AUDIO_INIT_FAILURE
        20007 -> PlaybackPlaybackErrorErrorV2ErrorSubClassification.MANIFEST_PARSING
        else -> null
    }
}


/**
 * Classification and scope both derive from errorCode, and isHandled affects only the scope. The
 * stack trace and message are copied from the event.
 */
private fun PlaybackStateEvent.ErrorEvent.mapToPlaybackPlaybackErrorErrorError(): PlaybackPlaybackErrorErrorV2Error {
    return PlaybackPlaybackErrorErrorV2Error(
        classification = getPlaybackErrorClassification(errorCode),
        scope = getErrorScope(isHandled, errorCode),
        stackTrace = stackTrace,
        message = errorMessage
    )
}

/**
 * The playback part is keyed by the event's sessionId. Stream type falls back to an empty string
 * when no playable is set or it has no original stream mode. Retry count and retry type are both
 * null when the event has no retryInfo.
 */
private fun PlaybackStateEvent.ErrorEvent.mapToPlaybackPlaybackErrorErrorPlayer(playbackEventsManager: PlaybackEventsManager): PlaybackPlaybackErrorErrorV2Playback {
    return PlaybackPlaybackErrorErrorV2Playback(
        playbackId = this.sessionId,
        streamType = playbackEventsManager.playable?.getExtrasOriginalStreamMode() ?: "",
        errorSubClassification = getSubClassification(errorCode),
        retryCount = retryInfo?.retryCount,
        retryType = retryInfo?.let { it ->
            getPlayerErrorRetryType(retryType = it.retryType)
        }
    )
}

/**
 * The other overloads delegate to this mapper. Content id falls back to an empty string when the
 * manager holds no content metadata, and the omd field is always the fixed constant above.
 */
internal fun PlaybackStateEvent.ErrorEvent.toISDKEventPayload(playbackEventsManager: PlaybackEventsManager): PlaybackPlaybackErrorErrorV2Payload {
    return PlaybackPlaybackErrorErrorV2Payload(
        content = PlaybackPlaybackErrorErrorV2Content(playbackEventsManager.contentMetadata?.id ?: ""),
        err =  this.mapToPlaybackPlaybackErrorErrorError(),
        playback = this.mapToPlaybackPlaybackErrorErrorPlayer(playbackEventsManager),
        omd = PlaybackPlaybackErrorErrorV2Omd(PLAYBACK_ERROR_OMD_VALUE)
    )
}

/**
 * A successful recovery is reported through its cause, so the payload matches the one for the
 * original error, filled from the manager's state at this call.
 */
internal fun PlaybackStateEvent.RecoverySuccessfulEvent.toISDKEventPayload(playbackEventsManager: PlaybackEventsManager) =
    cause.toISDKEventPayload(playbackEventsManager)

/**
 * A recoverable error is reported as the error it stands for, with its retry info and
 * classification, under the same player.
 */
internal fun PlaybackStateEvent.RecoverableErrorEvent.toISDKEventPayload(playbackEventsManager: PlaybackEventsManager) =
    PlaybackStateEvent.ErrorEvent(errorCode, exception, isRecoverable = isRecoverable, retryInfo = retryInfo, classification = classification)
        .also { it.initialize(playerId) }
        .toISDKEventPayload(playbackEventsManager)
