/*
 * Public entry point that builds a DefaultAdTechSdk from the client config, a session metadata
 * StateFlow and the app Context by passing everything to buildDefaultAdTechSdk. The JvmName sets
 * the Java facade class name to DefaultAdTechSdkKt.
 */
@file:JvmName("DefaultAdTechSdkKt")

package com.veltavo.adtech.sdk.defaultsdk

import android.content.Context
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.telemetry.TelemetryCollector
import com.ralranex.gmss.DynamicAdFetcher
import kotlinx.coroutines.flow.StateFlow

/**
 * The callbacks, fetcher and collectors default to null, and eventStreamCallbacks is passed on as
 * adTechEventStreamsCallbacks. Without JvmOverloads, Java callers must supply every argument.
 */
fun AdTechSdk.Companion.createDefaultAdTechSdk(
    config: DefaultAdTechSdkConfig,
    sessionFlow: StateFlow<out SessionMetadataState>,
    appContext: Context,
    eventStreamCallbacks: AdTechEventStreamsCallbacks? = null,
    dynamicAdFetcher: DynamicAdFetcher? = null,
    telemetryCollectors: List<TelemetryCollector>? = null
): DefaultAdTechSdk = buildDefaultAdTechSdk(
    config = config,
    sessionFlow = sessionFlow,
    appContext = appContext,
    adTechEventStreamsCallbacks = eventStreamCallbacks,
    dynamicAdFetcher = dynamicAdFetcher,
    telemetryCollectors = telemetryCollectors
)
