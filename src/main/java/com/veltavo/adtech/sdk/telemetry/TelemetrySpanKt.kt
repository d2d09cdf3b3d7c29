/*
 * Holds shared string names for trace events, and fixes the JVM class name so Java callers reach
 * these constants through TelemetrySpanKt.
 */
@file:JvmName("TelemetrySpanKt")

package com.veltavo.adtech.sdk.telemetry

const val TRACE_EVENT_BRIGHTLINE_SLOW_LOAD = "brightlineSlowLoad"

const val TRACE_EVENT_CHANNEL_DELINEATION = "channelDelineation"
const val TRACE_EVENT_BUILD_CONFIG = "buildConfiguration"

const val TRACE_EVENT_TRACKING_CONSENT = "trackingConsent"
const val TRACE_EVENT_INITIALIZATION = "playbackSession"

const val TRACE_EVENT_INITIALIZATION_ERROR = "initializationError"
