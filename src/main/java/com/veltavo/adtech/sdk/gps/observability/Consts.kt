package com.veltavo.adtech.sdk.gps.observability

/**
 * Domain of GPS errors.
 */
internal const val ADTECH_GPS_DOMAIN = "gps"

/**
 * Error code reported when the GPS response can't be deserialized.
 */
internal const val FAILED_TO_DESERIALIZE_GPS_RESPONSE_ERROR_CODE = "adtech.timeline.processing.parse-error"
