/*
 * Turns Nielsen DCR lifecycle callbacks into telemetry spans and events. The outer class fetches
 * one Tracer from the injected Telemetry at construction. Its two factory methods return
 * inner-class tracers that share it: one for the configuration phase and one for each playback
 * session. Each inner tracer opens its root span as soon as it is created and attaches every
 * logged event to that span. endStream closes the span with an OK status, so log calls belong
 * between construction and endStream.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry

import com.veltavo.adtech.nielsen.dcr.NielsenDCRConfig
import com.veltavo.adtech.nielsen.dcr.telemetry.CoreNielsenTracer
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenChannelDelineation
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenDCRPlaybackSessionAttributes
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenInitializationError
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenTrackingConsent
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.ralranex.adtech.common.Position

internal class CoreNielsenTracerImpl(
    val telemetry: Telemetry
) : CoreNielsenTracer {

    /**
     * Obtained once and reused for every span the inner tracers start; the inner classes reach it
     * through the enclosing instance.
     */
    val tracer: Telemetry.Tracer = telemetry.getTracer()

    override fun createTracerForConfig(
        config: NielsenDCRConfig
    ): CoreNielsenTracer.NielsenConfigTracer {
        return NielsenConfigTracerImpl(config)
    }

    override fun createTracerForPlaybackSession(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        config: NielsenDCRConfig
    ): CoreNielsenTracer.NielsenPlaybackSessionTracer =
        NielsenPlaybackSessionTracerImpl(playbackId, contentId, isManifestDynamic, config)

    /**
     * Copies the public config into the plugin config carried in span attributes. The region
     * becomes its value, a null channelMap stays null, and each channel mapping and default
     * subbrand is copied field by field. The last two arguments are passed by position, so they
     * depend on the constructor's parameter order.
     */
    private fun NielsenDCRConfig.convertConfig(): NielsenDcrPluginConfig {
        return NielsenDcrPluginConfig(
            region = region.value,
            applicationId = appId,
            eventEndpoint = apiEndpoint,
            emmPingEndpoint = emmPingEndpoint,
            channelMap = channelMap?.let {
                NielsenDcrPluginConfig.ChannelMap(
                    mappings = it.mappings.map {
                        NielsenDcrPluginConfig.ChannelMap.ChannelMapping(
                            channelId = it.channelId,
                            subbrand = it.subbrand,
                            stationId = it.stationId,
                            clientPassParam = it.clientPassParam,
                            assetId = it.assetId,
                        )
                    },
                    defaultSubbrand = it.defaultSubbrand,
                    defaultSubbrandForLive = it.defaultSubbrandForLive,
                    defaultSubbrandForVod = it.defaultSubbrandForVod
                )
            },
            applicationName,
            appVersion,
        )
    }

    /**
     * Tracer for the configuration phase, whose span has no content or playback yet.
     */
    inner class NielsenConfigTracerImpl(
        config: NielsenDCRConfig
    ) : CoreNielsenTracer.NielsenConfigTracer {

        /**
         * Started during construction, with empty content and playback ids, the manifest type
         * fixed to STATIC and both positions at zero.
         */
        private val rootSpan = tracer.startSpan(
            "com.ralranex.adtech.nielsendcr.buildConfiguration",
            "nielsendcr",
            NielsenDCRPlaybackSessionAttributes(
                "",
                "",
                PlaybackAttributes.StreamingManifestType.STATIC,
                Position(0),
                Position(0),
                config.convertConfig(),
            )
        )

        /**
         * Configuration errors are recorded as NielsenInitializationError events on the root span.
         */
        override fun logConfigurationError(errorMessage: String) {
            rootSpan.logEvent(
                NielsenInitializationError(
                    NielsenInitializationError.Attributes(
                        errorMessage = errorMessage
                    )
                )
            )
        }

        /**
         * The status is set before end so the span closes as OK; events logged after this call
         * would target an already ended span.
         */
        override fun endStream() {
            rootSpan.setStatus(TelemetrySpan.SpanStatus.OK)
            rootSpan.end()
        }
    }

    /**
     * Tracer for one playback session, created with that session's ids, manifest kind and config.
     */
    inner class NielsenPlaybackSessionTracerImpl(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        config: NielsenDCRConfig
    ) : CoreNielsenTracer.NielsenPlaybackSessionTracer {

        /**
         * Attributes take contentId before playbackId by position. For example, isManifestDynamic
         * true records DYNAMIC and false records STATIC; both positions start at zero.
         */
        private val rootSpan = tracer.startSpan(
            "com.ralranex.adtech.nielsendcr.playbackSession",
            "nielsendcr",
            NielsenDCRPlaybackSessionAttributes(
                contentId,
                playbackId,
                if (isManifestDynamic) {
                    PlaybackAttributes.StreamingManifestType.DYNAMIC
                } else {
                    PlaybackAttributes.StreamingManifestType.STATIC
                },
                Position(0),
                Position(0),
                config.convertConfig(),
            )
        )

        override fun logChannelDelineation(
            delineationId: String?,
            subBrand: String?,
            stationId: String?,
            clientPassParam: String?,
            assetId: String?,
            matched: Boolean
        ) {
            rootSpan.logEvent(
                NielsenChannelDelineation(
                    NielsenChannelDelineation.Attributes(
                        delineationId = delineationId,
                        subBrand = subBrand,
                        stationId = stationId,
                        clientPassParam = clientPassParam,
                        assetId = assetId,
                        matched = matched
                    )
                )
            )
        }

        /**
         * Reported with the same NielsenInitializationError event type the config tracer uses, so
         * only the message tells the two apart.
         */
        override fun logMalformedEmmPingTemplateError(errorMessage: String) {
            rootSpan.logEvent(
                NielsenInitializationError(
                    NielsenInitializationError.Attributes(
                        errorMessage = errorMessage
                    )
                )
            )
        }

        /**
         * The ageRestriction argument is stored under the ageRestricted attribute name; the other
         * three flags keep their names.
         */
        override fun logTrackingConsent(
            ageRestriction: Boolean,
            capabilityEnabled: Boolean,
            clientSideTrackingConsent: Boolean,
            consented: Boolean
        ) {
            rootSpan.logEvent(
                NielsenTrackingConsent(
                    NielsenTrackingConsent.Attributes(
                        ageRestricted = ageRestriction,
                        capabilityEnabled = capabilityEnabled,
                        clientSideTrackingConsent = clientSideTrackingConsent,
                        consented = consented
                    )
                )
            )
        }

        /**
         * Marks the session span OK and ends it; the status is OK whatever errors were logged
         * before.
         */
        override fun endStream() {
            rootSpan.setStatus(TelemetrySpan.SpanStatus.OK)
            rootSpan.end()
        }
    }
}
