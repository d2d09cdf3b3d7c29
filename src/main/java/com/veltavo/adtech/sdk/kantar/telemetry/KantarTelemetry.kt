/*
 * Declares a Kantar telemetry contract that takes KantarPluginConfig directly: a factory for
 * config and playback-session tracers, plus a one-off report of stream adapter creation failures.
 * Each tracer exposes endStream alongside its logging calls.
 */
package com.veltavo.adtech.sdk.kantar.telemetry

import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.ralranex.adtech.common.Position

internal interface KantarTelemetry {
    fun createTracerForKantarConfig(
        config: KantarPluginConfig
    ): KantarConfigTracer

    fun createTracerForKantarPlaybackSession(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        streamPosition: Position,
        contentPosition: Position,
        config: KantarPluginConfig,
    ): KantarPlaybackSessionTracer

    /**
     * Unlike the tracer methods, this reports a failure without a tracer object, taking the
     * playback and content ids and the exception directly.
     */
    fun logStreamAdapterCreationError(
        playbackId: String,
        contentId: String,
        isLive: Boolean,
        exception: Exception
    )

    interface KantarConfigTracer {
        fun logInitializationError(errorMessage: String)
        fun endStream()
    }

    interface KantarPlaybackSessionTracer {
        fun logTrackingConsent(
            ageRestriction: Boolean,
            capabilityEnabled: Boolean,
            clientSideTrackingConsent: Boolean?,
            consented: Boolean
        )

        fun logChannelDelineation(
            delineationId: String?,
            streamValue: String?,
            name: String?,
            matched: Boolean?,
        )

        fun endStream()
    }
}
