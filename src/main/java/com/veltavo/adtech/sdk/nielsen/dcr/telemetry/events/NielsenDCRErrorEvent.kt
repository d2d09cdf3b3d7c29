package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

/**
 * Event name for Nielsen DCR API payload errors.
 */
@Suppress("MaxLineLength")
internal const val NIELSEN_DCR_TELEMETRY_NAME = "com.adtech.nielsendcr.apierror"
