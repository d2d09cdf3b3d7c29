package com.veltavo.player.common.utils

object PlaybackInfoResolutionErrors {
    /** Unknown error. */
    const val ERROR_UNKNOWN = 11000

    /** The PlaybackInfo payload is invalid. */
    const val INVALID_PAYLOAD = 10100

    /** Missing crucial information. */
    const val MISSING_CRITICAL_FIELD = 10101

    /** If the content is not available in the user's geographical region. */
    const val ERROR_GEO_BLOCKED = 10001

    /** If the user is not logged in. */
    const val ERROR_LOGIN = 10000

    /** If the content is currently not available. */
   const val ERROR_CONTENT_UNAVAILABLE = 10002

    /** If the user is starting the content outside the playable window. */
    const val ERROR_OUTSIDE_PLAYER_WINDOW = 10003

    /** If the user is streaming more than one track of one account at the same time. */
    const val ERROR_CONCURRENT_STREAMS = 10004

    /** If the user needs to authenticate again. */
    const val ERROR_RE_AUTHENTICATION_REQUIRED = 10005

    /** If the user starts the content after the playable window. */
    const val ERROR_ACCESS_DENIED_AFTER_PLAYABLE_WINDOWS = 10006

    /** If the user starts the content before the playable window. */
    const val ERROR_ACCESS_DENIED_BEFORE_PLAYABLE_WINDOWS = 10007

    /** If the access is denied by a partner. */
    const val ERROR_ACCESS_DENIED_BY_PARTNER = 10008

    /** If the content is age restricted. */
    const val ERROR_ACCESS_DENIED_AGE_RESTRICTED = 10009

    /** If the user needs to get additional package. */
    const val ERROR_ACCESS_DENIED_MISSING_PACKAGE = 10010

    /** If the user tries to download the content and it was already downloaded the allowed amount of times by the user. */
    const val ERROR_DOWNLOAD_COPY_LIMIT_REACHED = 10011

    /** If the download limit is reached. */
    const val ERROR_DOWNLOAD_LIMIT_REACHED = 10012

    /** If the movie download limit is reached. */
    const val ERROR_DOWNLOAD_MOVIE_LIMIT_REACHED = 10013

    /** If the series download limit is reached. */
    const val ERROR_DOWNLOAD_SERIES_LIMIT_REACHED = 10014

    /** If the user tries to download the content and it is not allowed to download by Parental Control. */
    const val ERROR_DOWNLOAD_PARENTAL_CONTROL = 10015

    /** If the header for request context was missing. */
    const val ERROR_MISSING_HEADER_REQUEST_CONTEXT = 10016

    /** If the user Agent header was missing. */
    const val ERROR_MISSING_HEADER_USER_AGENT = 10017

    /** If there is an internal Error. */
    const val ERROR_INTERNAL_SERVER_ERROR = 10018

    /** If there is a blackout area that prevents the user from accessing the content. */
    const val ERROR_ACCESS_DENIED_INSIDE_BLACKOUT_AREA = 10019

    /** If the device location is missing. */
    const val ERROR_DEVICE_LOCATION_MISSING = 10020

    /** If the playback is not allowed due to the decision from Entitlements service. */
    const val ERROR_PLAYBACK_DECLINED_BY_ENTITLEMENTS_SERVICE = 10021

    /** If the download is not allowed due to the decision from Entitlements service. */
    const val ERROR_DOWNLOAD_DECLINED_BY_ENTITLEMENTS_SERVICE = 10022

    /** If the access is denied due to the content not being streamable. */
    const val ERROR_ACCESS_DENIED_ASSET_NOT_STREAMABLE = 10023

    /** If it has been detected that the user is using a VPN. */
    const val ERROR_VPN_USAGE = 10024

    /** If too many concurrent content is streamed. */
     const val ERROR_CONCURRENT_STREAMS_CONTENT_SEGMENT_EXCEEDED = 10025
}

/**
 * True for the codes of the playback-info resolution phase, ERROR_LOGIN (10000) to ERROR_UNKNOWN
 * (11000).
 */
fun isPlaybackInfoResolutionError(errorCode: Int): Boolean =
    errorCode in PlaybackInfoResolutionErrors.ERROR_LOGIN..PlaybackInfoResolutionErrors.ERROR_UNKNOWN
