package com.veltavo.adtech.core.adapter

/**
 * API to create tracers for Player Adapter sessions.
 */
interface PlayerAdapterTelemetry {

    /**
     * Creates a [PlayerAdapterSessionTracer] for the given playback.
     */
    fun createTracerForPlayerAdapterSession(playbackId: String, exception: Throwable): PlayerAdapterSessionTracer

    /**
     * Tracer bound to a Player Adapter Session.
     */
    interface PlayerAdapterSessionTracer {

        /**
         * Marks the end of the Adapter session tracing.
         */
        fun endSession()
    }
}
