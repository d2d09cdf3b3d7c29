package com.veltavo.adtech.sdk.nielsen.dcr.telemetry

import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenTelemetryMetadata
import okhttp3.ResponseBody

/**
 * Plugin-level telemetry contract. It provides one tracer for the configuration phase, one per
 * playback session, and a one-off log for failed payload requests.
 */
interface NielsenTelemetry {
    fun createTracerForNielsenConfig(config: NielsenDcrPluginConfig): NielsenConfigTracer

    /**
     * Takes both the session metadata and the plugin config, so the session trace can carry
     * either.
     */
    fun createTracerForNielsenPlaybackSession(
        telemetryMetadata: NielsenTelemetryMetadata,
        config: NielsenDcrPluginConfig,
    ): NielsenPlaybackSessionTracer

    /**
     * Configuration-phase tracer. Call endStream once configuration is finished, after any
     * logInitializationError calls.
     */
    interface NielsenConfigTracer {
        /**
         * Log a configuration error.
         */
        fun logInitializationError(errorMessage: String)

        /**
         * Logs the trace that finalizes the configuration phase.
         **/
        fun endStream()
    }

    /**
     * Everything logged here belongs to a single playback session, and endStream closes that
     * session's trace.
     */
    interface NielsenPlaybackSessionTracer {
        /**
         * Log the outcome of a channel delineation logic.
         * [matched] tells whether a mapping was found.
         */
        fun logChannelDelineation(
            delineationId: String?,
            subBrand: String?,
            stationId: String?,
            clientPassParam: String?,
            assetId: String?,
            matched: Boolean,
        )

        /**
         * Log the error found when trying to fill tags in a provided EMM ping template for Nielsen requests.
         */
        fun logMalformedEmmPingTemplateError(errorMessage: String)

        /**
         * Log the outcome of the checks for tracking consent.
         */
        fun logTrackingConsent(
            ageRestriction: Boolean,
            capabilityEnabled: Boolean,
            clientSideTrackingConsent: Boolean,
            consented: Boolean,
        )

        /**
         * Logs the trace that finalizes the playback session.
         **/
        fun endStream()
    }

    /**
     * Logs error when the payload request was not successful.
     *
     * @param responseCode The response code returned by the API.
     * @param url The url of the request.
     * @param throwable Optional detail about the failure, may be null.
     * @param telemetryData Metadata that will be sent with the NielsenTelemetry event.
     */
    fun logErrorWhenSendingNielsenPayload(
        responseCode: Int,
        url: String,
        throwable: ResponseBody?,
        telemetryData: NielsenTelemetryMetadata
    )
}
