/*
 * Turns a playback error event into an integer reporting code. Only events whose exception is a
 * MediaItemResolverException are remapped. A configured mapping list is matched on the resolver's
 * API error name; if no list is configured, a built-in table translating event codes 10000..11000
 * is used instead. All other events keep their own errorCode.
 */
package com.veltavo.player.common.errors

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.playbackinfo.MediaItemResolverException

object CommonErrorCodeMapper {

    /**
     * Codes returned for resolver errors; PIR_UNKNOWN is the fallback whenever no mapping matches.
     */
    const val PIR_MISSING_HEADER_USER_AGENT = 1000000
    const val PIR_NOT_FOUND = 1000001
    const val PIR_ACCESS_DENIED_GEOBLOCKED = 1000002
    const val PIR_ACCESS_DENIED_MISSINGPACKAGE = 1000003
    const val PIR_CONCURRENTSTREAMS_EXCEEDED = 1000004
    const val PIR_ACCESS_DENIED_OUTSIDE_PLAYABLE_WINDOWS = 1000005
    const val PIR_ACCESS_DENIED_BEFORE_PLAYABLE_WINDOWS = 1000006
    const val PIR_ACCESS_DENIED_AFTER_PLAYABLE_WINDOWS = 1000007
    const val PIR_ACCESS_DENIED_AGE_RESTRICTED = 1000008
    const val PIR_ACCESS_DENIED_BY_PARTNER = 1000009
    const val PIR_DOWNLOAD_COPY_LIMIT_REACHED = 1000010
    const val PIR_DOWNLOAD_LIMIT_REACHED = 1000011
    const val PIR_DOWNLOAD_MOVIE_LIMIT_REACHED = 1000012
    const val PIR_DOWNLOAD_SERIES_LIMIT_REACHED = 1000013
    const val PIR_DOWNLOAD_PARENTAL_CONTROL = 1000014
    const val PIR_DOWNLOAD_DECLINED_BY_ENTITLEMENTS_SERVICE = 1000015
    const val PIR_MISSING_HEADER_REQUEST_CONTEXT = 1000016
    const val PIR_INTERNAL_SERVER_ERROR = 1000017
    const val PIR_PLAYBACK_DECLINED_BY_ENTITLEMENTS_SERVICE = 1000018
    const val PIR_DEVICE_LOCATION_MISSING = 1000019
    const val PIR_ACCESS_DENIED_INSIDE_BLACKOUT_AREA = 1000020
    const val PIR_UNKNOWN = 1000999

    /**
     * Returns the configured or built-in code for resolver failures and the unchanged errorCode
     * otherwise.
     */
    fun map(event: PlaybackStateEvent.ErrorEvent): Int {
        (event.exception as? MediaItemResolverException)?.let { mediaItemResolverException ->
            // A configured PIR mapping list takes precedence over the built-in code table.
            return FeatureConfigProvider.playerConfigErrorMapping.let { playerErrorMapping ->
                if (playerErrorMapping.pirMappings.isNullOrEmpty()) {
                    // The built-in path keys on event.errorCode, not on the resolver's API error
                    // name used by the configured path.
                    mapErrorCodeWithDefaultMapping(event)
                } else {
                        // The first entry whose originalCode equals the name wins. If a list is
                        // configured but none match, the result is PIR_UNKNOWN, even when the
                        // built-in table would have known the event's code.
                        playerErrorMapping.pirMappings?.find {
                            it.originalCode == mediaItemResolverException.resolverError.apiErrorCode.name
                        }?.muxErrorCode
                            ?: PIR_UNKNOWN
                }
            }
        }
        // Reached for any exception other than MediaItemResolverException, including a null
        // exception.
        return event.errorCode
    }

    private fun mapErrorCodeWithDefaultMapping(event: PlaybackStateEvent.ErrorEvent): Int {
        // The range is inclusive. For example, 10017 becomes 1000000 and 12000 is returned
        // unchanged.
        return if (event.errorCode in 10000..11000) {
            mapPlaybackInfoResolverError(event)
        } else event.errorCode
    }

    /**
     * Codes inside the range with no branch, such as 10500, fall to PIR_UNKNOWN.
     */
    private fun mapPlaybackInfoResolverError(event: PlaybackStateEvent.ErrorEvent) =
        when (event.errorCode) {
            10017 -> PIR_MISSING_HEADER_USER_AGENT
            10002 -> PIR_NOT_FOUND
            10001 -> PIR_ACCESS_DENIED_GEOBLOCKED
            10010 -> PIR_ACCESS_DENIED_MISSINGPACKAGE
            10004 -> PIR_CONCURRENTSTREAMS_EXCEEDED
            10003 -> PIR_ACCESS_DENIED_OUTSIDE_PLAYABLE_WINDOWS
            10007 -> PIR_ACCESS_DENIED_BEFORE_PLAYABLE_WINDOWS
            10006 -> PIR_ACCESS_DENIED_AFTER_PLAYABLE_WINDOWS
            10009 -> PIR_ACCESS_DENIED_AGE_RESTRICTED
            10008 -> PIR_ACCESS_DENIED_BY_PARTNER
            10011 -> PIR_DOWNLOAD_COPY_LIMIT_REACHED
            10012 -> PIR_DOWNLOAD_LIMIT_REACHED
            10013 -> PIR_DOWNLOAD_MOVIE_LIMIT_REACHED
            10014 -> PIR_DOWNLOAD_SERIES_LIMIT_REACHED
            10015 -> PIR_DOWNLOAD_PARENTAL_CONTROL
            10022 -> PIR_DOWNLOAD_DECLINED_BY_ENTITLEMENTS_SERVICE
            10016 -> PIR_MISSING_HEADER_REQUEST_CONTEXT
            10018 -> PIR_INTERNAL_SERVER_ERROR
            10021 -> PIR_PLAYBACK_DECLINED_BY_ENTITLEMENTS_SERVICE
            10020 -> PIR_DEVICE_LOCATION_MISSING
            10019 -> PIR_ACCESS_DENIED_INSIDE_BLACKOUT_AREA
            else -> PIR_UNKNOWN
        }
}
