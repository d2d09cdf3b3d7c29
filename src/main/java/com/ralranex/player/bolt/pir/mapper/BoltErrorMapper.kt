/*
 * Turns a Bolt playback API error response into the player's common ApiErrorCode type. Only the
 * first entry of the response's errors list is examined: its code string is compared with the
 * value of each BoltPlaybackInfoError constant, and the matching ApiErrorCode subtype is built
 * with that same code string. Callers therefore get a typed category and still keep the raw server
 * code. A response with no errors, or a code that matches no constant, becomes Unexpected.
 */
package com.ralranex.player.bolt.pir.mapper

import com.veltavo.player.common.errors.ApiErrorCode
import com.veltavo.player.common.errors.ApiErrorCode.AccessDeniedAfterPlayableWindows
import com.veltavo.player.common.errors.ApiErrorCode.AccessDeniedAgeRestricted
import com.veltavo.player.common.errors.ApiErrorCode.AccessDeniedAssetNotStreamable
import com.veltavo.player.common.errors.ApiErrorCode.AccessDeniedBeforePlayableWindows
import com.veltavo.player.common.errors.ApiErrorCode.AccessDeniedByPartner
import com.veltavo.player.common.errors.ApiErrorCode.AccessDeniedInsideBlackoutArea
import com.veltavo.player.common.errors.ApiErrorCode.AccessDeniedMissingPackage
import com.veltavo.player.common.errors.ApiErrorCode.AccessDeniedOutsidePlayableWindows
import com.veltavo.player.common.errors.ApiErrorCode.AccessDeniedVpnUsage
import com.veltavo.player.common.errors.ApiErrorCode.ConcurrentStreams
import com.veltavo.player.common.errors.ApiErrorCode.ConcurrentStreamsContentSegmentExceeded
import com.veltavo.player.common.errors.ApiErrorCode.DeviceLocationMissing
import com.veltavo.player.common.errors.ApiErrorCode.DownloadCopyLimitReached
import com.veltavo.player.common.errors.ApiErrorCode.DownloadDeclinedByEntitlementsService
import com.veltavo.player.common.errors.ApiErrorCode.DownloadLimitReached
import com.veltavo.player.common.errors.ApiErrorCode.DownloadMovieLimitReached
import com.veltavo.player.common.errors.ApiErrorCode.DownloadParentalControl
import com.veltavo.player.common.errors.ApiErrorCode.DownloadSeriesLimitReached
import com.veltavo.player.common.errors.ApiErrorCode.GeoBlocked
import com.veltavo.player.common.errors.ApiErrorCode.InternalServerError
import com.veltavo.player.common.errors.ApiErrorCode.MissingHeaderRequestContext
import com.veltavo.player.common.errors.ApiErrorCode.MissingHeaderUserAgent
import com.veltavo.player.common.errors.ApiErrorCode.NotFound
import com.veltavo.player.common.errors.ApiErrorCode.PlaybackDeclinedByEntitlementsService
import com.veltavo.player.common.errors.ApiErrorCode.ReauthenticationRequired
import com.veltavo.player.common.errors.ApiErrorCode.Unexpected
import com.veltavo.player.model.response.BoltPlaybackApiError
import com.ralranex.player.bolt.pir.model.response.BoltPlaybackInfoError

/**
 * Has no fields, so one instance can map any number of responses and calls do not affect each
 * other.
 */
internal class BoltErrorMapper {

    /**
     * Returns exactly one ApiErrorCode per response. Entries after the first in errors are
     * ignored, so a response listing a geo block followed by a concurrent-streams error is
     * reported only as GeoBlocked.
     */
    fun map(boltPlaybackApiError: BoltPlaybackApiError): ApiErrorCode {
        // An empty errors list yields Unexpected with no code argument. The else branch below
        // instead passes the unrecognised code string along.
        val error = boltPlaybackApiError.errors.firstOrNull() ?: return Unexpected()

        // Matching is exact string equality between error.code and each constant's value, tried
        // top to bottom, and the first equal value wins. A new server error needs both a
        // BoltPlaybackInfoError constant and a branch here; otherwise it falls through to
        // Unexpected.
        return when (error.code) {
            // Every branch passes error.code through unchanged. If the code equals
            // ACCESS_DENIED_AFTER_PLAYABLE_WINDOWS.value, the result is
            // AccessDeniedAfterPlayableWindows holding that same string.
            BoltPlaybackInfoError.ACCESS_DENIED_AFTER_PLAYABLE_WINDOWS.value -> AccessDeniedAfterPlayableWindows(
                error.code
            )

            BoltPlaybackInfoError.ACCESS_DENIED_BY_PARTNER.value -> AccessDeniedByPartner(
                error.code
            )

            BoltPlaybackInfoError.ACCESS_DENIED_AGE_RESTRICTED.value -> AccessDeniedAgeRestricted(
                error.code
            )

            BoltPlaybackInfoError.ACCESS_DENIED_BEFORE_PLAYABLE_WINDOWS.value -> AccessDeniedBeforePlayableWindows(
                error.code
            )

            BoltPlaybackInfoError.GEO_BLOCKED.value -> GeoBlocked(
                error.code
            )

            BoltPlaybackInfoError.ACCESS_DENIED_MISSING_PACKAGE.value -> AccessDeniedMissingPackage(
                error.code
            )

            BoltPlaybackInfoError.ACCESS_DENIED_OUTSIDE_PLAYABLE_WINDOWS.value -> AccessDeniedOutsidePlayableWindows(
                error.code
            )

            // Plain concurrent streams has its own type, separate from the content-segment variant
            // further down, so callers can tell the two limits apart.
            BoltPlaybackInfoError.CONCURRENT_STREAMS.value -> ConcurrentStreams(
                error.code
            )

            // Each of the four download-limit codes here and below (copy, overall, movie, series)
            // maps to a distinct type rather than one shared download error.
            BoltPlaybackInfoError.DOWNLOAD_COPY_LIMIT_REACHED.value -> DownloadCopyLimitReached(
                error.code
            )

            BoltPlaybackInfoError.DOWNLOAD_LIMIT_REACHED.value -> DownloadLimitReached(
                error.code
            )

            BoltPlaybackInfoError.DOWNLOAD_MOVIE_LIMIT_REACHED.value -> DownloadMovieLimitReached(
                error.code
            )

            BoltPlaybackInfoError.DOWNLOAD_SERIES_LIMIT_REACHED.value -> DownloadSeriesLimitReached(
                error.code
            )

            BoltPlaybackInfoError.DOWNLOAD_PARENTAL_CONTROL.value -> DownloadParentalControl(
                error.code
            )

            BoltPlaybackInfoError.MISSING_HEADER_REQUEST_CONTEXT.value -> MissingHeaderRequestContext(
                error.code
            )

            BoltPlaybackInfoError.MISSING_HEADER_USER_AGENT.value -> MissingHeaderUserAgent(
                error.code
            )

            BoltPlaybackInfoError.INTERNAL_SERVER_ERROR.value -> InternalServerError(
                error.code
            )

            BoltPlaybackInfoError.NOT_FOUND.value -> NotFound(
                error.code
            )

            // Playback and download refusals from the entitlements service are separate codes with
            // separate types, so the two are never merged.
            BoltPlaybackInfoError.PLAYBACK_DECLINED_BY_ENTITLEMENTS_SERVICE.value -> PlaybackDeclinedByEntitlementsService(
                error.code
            )

            BoltPlaybackInfoError.DOWNLOAD_DECLINED_BY_ENTITLEMENTS_SERVICE.value -> DownloadDeclinedByEntitlementsService(
                error.code
            )

            BoltPlaybackInfoError.DEVICE_LOCATION_MISSING.value -> DeviceLocationMissing(
                error.code
            )

            BoltPlaybackInfoError.ACCESS_DENIED_INSIDE_BLACKOUT_AREA.value -> AccessDeniedInsideBlackoutArea(
                error.code
            )

            BoltPlaybackInfoError.REAUTHENTICATION_REQUIRED.value -> ReauthenticationRequired(
                error.code
            )

            // Kept distinct from CONCURRENT_STREAMS above, although both concern stream limits.
            BoltPlaybackInfoError.CONCURRENT_STREAMS_CONTENT_SEGMENT_EXCEEDED.value -> ConcurrentStreamsContentSegmentExceeded(
                error.code
            )

            BoltPlaybackInfoError.ACCESS_DENIED_ASSET_NOT_STREAMABLE.value -> AccessDeniedAssetNotStreamable(
                error.code
            )

            // This is the last recognised code. Any other string reaches the else branch and
            // becomes Unexpected(error.code), so an unknown code is still carried in the result.
            BoltPlaybackInfoError.ACCESS_DENIED_VPN_USAGE.value -> AccessDeniedVpnUsage(
                error.code
            )

            else -> Unexpected(error.code)
        }
    }
}
