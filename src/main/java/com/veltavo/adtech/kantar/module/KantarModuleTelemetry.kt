package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.kantar.config.KantarClientConfig
import com.ralranex.adtech.common.Position

interface KantarModuleTelemetry {

    /**
     * Tracks errors within the Kantar module, along with clean up functions.
     */
    interface KantarConfigTracer {

        fun logInitializationError(errorMessage: String)

        fun endStream()
    }

    /**
     * Tracks errors and other events within an active Kantar analytics session, along with
     * clean up functions.
     */
    interface KantarPlaybackSessionTracer {

        /**
         * Takes the individual consent inputs alongside the final consented value, so each
         * decision is logged with what led to it.
         */
        fun logTrackingConsent(
            ageRestriction: Boolean,
            capabilityEnabled: Boolean,
            clientSideTrackingConsent: Boolean?,
            consented: Boolean,
        )

        /**
         * Every field is nullable, so a delineation attempt with missing data or no match result
         * can still be logged.
         */
        fun logChannelDelineation(
            delineationId: String?,
            streamValue: String?,
            name: String?,
            matched: Boolean?,
        )

        fun endStream()
    }

    /**
     * Generates a [KantarConfigTracer] object which can log Kantar initialization errors.
     */
    fun createTracerForKantarConfig(config: KantarClientConfig): KantarConfigTracer

    /**
     *  Generates a [KantarPlaybackSessionTracer] object which can log events related to
     * an active Kantar analytics session.
     */
    fun createTracerForKantarPlaybackSession(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        streamPosition: Position,
        contentPosition: Position,
        config: KantarClientConfig
    ): KantarPlaybackSessionTracer
}
