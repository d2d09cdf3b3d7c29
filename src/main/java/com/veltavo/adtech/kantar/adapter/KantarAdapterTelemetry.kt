package com.veltavo.adtech.kantar.adapter

/**
 * The telemetry for logging non-fatal errors for the Kantar ad module.
 */
interface KantarAdapterTelemetry {

    /**
     * To be called when an error happens when the streams factory for Kantar is created.
     */
    fun logStreamsFactoryCreationError(
        playbackId: String,
        videoId: String,
        isLive: Boolean,
        exception: Exception
    )
}
