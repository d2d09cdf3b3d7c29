/*
 * A closed set of API error kinds, each carrying a string name. Network and Http have fixed names,
 * and the other kinds take their name when built, so two instances of one kind can carry different
 * names. CommonErrorCodeMapper matches this name against configured mapping entries.
 */
package com.veltavo.player.common.errors

/**
 * The name is nullable and defaults to null only here; every subclass shown passes a non-null
 * name.
 */
sealed class ApiErrorCode(val name: String? = null) {
    /**
     * These are singletons and compare by identity, while the class kinds below are not data
     * classes, so two instances with the same name are not equal.
     */
    object Network : ApiErrorCode("network.error")
    object Http : ApiErrorCode("http.error")

    class InvalidPayload(name: String) : ApiErrorCode(name)
    class UnknownApiError(name: String) : ApiErrorCode(name)
    /**
     * With no argument the name is UNEXPECTED_NAME, giving a stable value for errors that fit no
     * other kind.
     */
    class Unexpected(name: String = UNEXPECTED_NAME) : ApiErrorCode(name)

    class AccessDeniedAfterPlayableWindows(name: String) : ApiErrorCode(name)
    class AccessDeniedAgeRestricted(name: String) : ApiErrorCode(name)
    class AccessDeniedAssetNotStreamable(name: String) : ApiErrorCode(name)
    class AccessDeniedBeforePlayableWindows(name: String) : ApiErrorCode(name)
    class AccessDeniedByPartner(name: String) : ApiErrorCode(name)
    class AccessDeniedInsideBlackoutArea(name: String) : ApiErrorCode(name)
    class AccessDeniedMissingPackage(name: String) : ApiErrorCode(name)
    class AccessDeniedOutsidePlayableWindows(name: String) : ApiErrorCode(name)
    class AccessDeniedVpnUsage(name: String) : ApiErrorCode(name)
    class ConcurrentStreams(name: String) : ApiErrorCode(name)
    class DeviceLocationMissing(name: String) : ApiErrorCode(name)
    class DownloadCopyLimitReached(name: String) : ApiErrorCode(name)
    class DownloadDeclinedByEntitlementsService(name: String) : ApiErrorCode(name)
    class DownloadLimitReached(name: String) : ApiErrorCode(name)
    class DownloadMovieLimitReached(name: String) : ApiErrorCode(name)
    class DownloadParentalControl(name: String) : ApiErrorCode(name)
    class DownloadSeriesLimitReached(name: String) : ApiErrorCode(name)
    class GeoBlocked(name: String) : ApiErrorCode(name)
    class InternalServerError(name: String) : ApiErrorCode(name)
    class MissingCriticalField(name: String) : ApiErrorCode(name)
    class MissingHeaderRequestContext(name: String) : ApiErrorCode(name)
    class MissingHeaderUserAgent(name: String) : ApiErrorCode(name)
    class NotFound(name: String) : ApiErrorCode(name)
    class ReauthenticationRequired(name: String) : ApiErrorCode(name)
    class ConcurrentStreamsContentSegmentExceeded(name: String) : ApiErrorCode(name)
    class PlaybackDeclinedByEntitlementsService(name: String) : ApiErrorCode(name)
    class Login(name: String) : ApiErrorCode(name)

    companion object {
        const val UNEXPECTED_NAME = "unexpected"
    }
}
