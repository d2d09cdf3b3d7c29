/*
 * Defines integer codes for network failures, HTTP statuses and HTTP data-source failures, plus
 * three range checks that classify a code. Network codes lie in 30000 to 39999, and data-source
 * codes begin at 30200 and are grouped by the offsets 0, 100 and 200, each group having its own
 * unspecified code.
 */
package com.veltavo.player.common.utils

object NetworkErrors {
    // Network Errors
    const val ERROR_NETWORK_CONNECTION_FAILED = 30000
    const val ERROR_SOCKET_TIME_OUT = 30001
    const val ERROR_SOCKET_EXCEPTION = 30002
    const val ERROR_NO_ROUTE_TO_HOST = 30003
    const val ERROR_NETWORK_CONNECTION_TIMED_OUT = 30005
    const val ERROR_CLEAR_TEXT_NOT_PERMITTED = 30006
    const val ERROR_INVALID_READ = 30007

    // HTTP Status codes:
    const val HTTP_STATUS_NOT_FOUND = 404
    const val HTTP_STATUS_UNSUPPORTED_MEDIA_TYPE = 415
    const val HTTP_STATUS_FORBIDDEN = 403
    const val HTTP_STATUS_UNKNOWN = 999

    // Unknown network error
    const val ERROR_UNKNOWN = 39999

    // Network Connection Lost
    const val ERROR_NETWORK_CONNECTION_LOST = 39998

    // Response with a non-2xx code
    const val ERROR_RESPONSE_NON_2XX_CODE = 31000

    const val SOURCE_ERROR_MESSAGE = "GaiException"

    // Offsets of the data source error groups
    const val DATA_SOURCE_MANIFEST_ERROR_BASE = 0
    const val DATA_SOURCE_SEGMENT_ERROR_BASE = 100
    /**
     * Adding an offset to a 302xx code moves it into its group, e.g. 30250 + 100 = 30350 and 30250
     * + 200 = 30450, which are the values isUnspecifiedDataSourceError accepts.
     */
    const val DATA_SOURCE_UNSPECIFIED_ERROR_BASE = 200

    // HTTP Data Source codes:
    // 302xx for ERROR_HTTP_DATA_SOURCE_*
    const val ERROR_HTTP_DATA_SOURCE_PROTOCOL_FAILURE = 30200
    const val ERROR_HTTP_DATA_SOURCE_UNKNOWN_HOST = 30201
    const val ERROR_HTTP_DATA_SOURCE_SOCKET_TIMEOUT = 30202
    const val ERROR_HTTP_DATA_SOURCE_SOCKET_FAILURE = 30203
    const val ERROR_HTTP_DATA_SOURCE_FAILED_TO_CONNECT = 30204
    const val ERROR_HTTP_DATA_SOURCE_NO_ROUTE_TO_HOST = 30205
    const val ERROR_HTTP_DATA_SOURCE_SSL_HANDSHAKE_FAILED = 30206
    const val ERROR_HTTP_DATA_SOURCE_SSL_CERT_PATH = 30207
    const val ERROR_HTTP_DATA_SOURCE_SSL_PROTOCOL_FAILURE = 30208

    // Unspecified HTTP data source error
    const val ERROR_HTTP_DATA_SOURCE_UNSPECIFIED = 30250

    fun isNetworkError(errorCode: Int): Boolean {
        // Plain HTTP statuses such as 404 fall below this range and return false, while
        // ERROR_UNKNOWN (39999) returns true.
        return (errorCode >= 30000 && errorCode < 40000)
    }

    fun isDataSourceException(errorCode: Int): Boolean {
        // The exclusive bound 30451 keeps 30450, the unspecified code of the 200-offset group,
        // inside the range.
        return (errorCode >= 30200 && errorCode < 30451)
    }

    fun isUnspecifiedDataSourceError(errorCode: Int): Boolean {
        return (errorCode == 30250 || errorCode == 30350 || errorCode == 30450)
    }
}
