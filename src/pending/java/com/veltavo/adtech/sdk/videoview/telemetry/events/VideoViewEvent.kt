package com.veltavo.adtech.sdk.videoview.telemetry.events

/**
 * Shared subdomain for the video view request and error events.
 */
internal const val ADTECH_VIDEO_VIEW = "videoview"
