package com.veltavo.adtech.sdk.telemetry

/**
 * Base for every telemetry record about an HTTP request.
 */
interface HttpRequestAttributes : TelemetryAttributes {
    /**
     * The request URL
     */
    val url: String
}
