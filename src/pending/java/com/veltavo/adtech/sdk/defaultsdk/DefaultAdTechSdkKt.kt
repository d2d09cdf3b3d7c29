@file:JvmName("DefaultAdTechSdkKt")

package com.veltavo.adtech.sdk.defaultsdk

import android.content.Context
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.telemetry.TelemetryCollector
import com.ralranex.gmss.DynamicAdFetcher
import rz.h1_2

const val DEFAULT_PAUSE_AD_IDLE_DELAY_MS = 3000L

const val DEFAULT_DEBOUNCE_DELAY_MS = 500L

/**
 * This forwards to buildDefaultAdTechSdk, mapping sessionFlow and appContext onto its parameter
 * names. Callbacks, the ad fetcher and telemetry collectors are optional and default to null.
 */
fun AdTechSdk.Companion.createDefaultAdTechSdk(
    config: DefaultAdTechSdkConfig,
    sessionFlow: h1_2<out SessionMetadataState>,
    appContext: Context,
    eventStreamCallbacks: AdTechEventStreamsCallbacks? = null,
    dynamicAdFetcher: DynamicAdFetcher? = null,
    telemetryCollectors: List<TelemetryCollector>? = null
): DefaultAdTechSdk = buildDefaultAdTechSdk(
    config = config,
    sessionMetadataStateStateFlow = sessionFlow,
    applicationContext = appContext,
    eventStreamCallbacks = eventStreamCallbacks,
    dynamicAdFetcher = dynamicAdFetcher,
    telemetryCollectors = telemetryCollectors
)

/**
 * A fixed placeholder player. hlsVersion is left null, and the version is "0.0.0".
 */
val UnknownVideoPlayer = DefaultAdTechSdkConfig.VideoPlayer(
    hlsVersion = null,
    playerName = "unknown player",
    playerVersion = "0.0.0"
)

/**
 * A fixed placeholder device: every text field is "unknown" and osVersion is "0.0.0".
 */
val UnknownDevice = DefaultAdTechSdkConfig.Device(
    language = "unknown",
    make = "unknown",
    model = "unknown",
    os = "unknown",
    osVersion = "0.0.0"
)
