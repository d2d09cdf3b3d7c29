package com.veltavo.adtech.sdk.phoenix

import android.content.Context
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.AdTechSdk
import kotlinx.coroutines.flow.StateFlow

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
