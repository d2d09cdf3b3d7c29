package com.veltavo.adtech.sdk.phoenix

import android.content.Context
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.bolt.BoltAdTechSdk
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import kotlinx.coroutines.flow.StateFlow

/**
 * The Bolt SDK as the Phoenix assembly builds it: branded content, open measurement and the ticket
 * stub on top of the Bolt plugins and overlays.
 */
interface PhoenixAdTechSdk : BoltAdTechSdk

/**
 * @param config - The config parameters to use for the SDK, including the features
 * @param sessionFlow - A StateFlow of the current bolt session metadata
 * @param appContext - The ApplicationContext
 * @param callbacks - the event stream callbacks interface
 */
fun AdTechSdk.Companion.createAdTechSdkForPhoenix(
    config: PhoenixAdTechSdkConfig,
    sessionFlow: StateFlow<SessionMetadataState>,
    appContext: Context,
    callbacks: AdTechEventStreamsCallbacks?
): PhoenixAdTechSdk {
    // debug falls back to the tagged AdTech logger. The invariant StateFlow passed here is
    // accepted by the builder's out-projected parameter.
    return buildAdTechSdkForPhoenix(
        config = config,
        sessionFlow = sessionFlow,
        appContext = appContext,
        callbacks = callbacks
    )
}
