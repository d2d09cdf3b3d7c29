/*
 * Adapts the Comscore module's telemetry interface onto the SDK's generic Telemetry tracer.
 * createTracerForComscore builds a per-playback tracer whose constructor opens a root span at
 * once, so each session owns one span from the moment it is created. Consent events are logged on
 * that span, and endStream marks the same span OK and ends it. The extension at the bottom
 * converts the module's ComscoreMetadata into the plugin package's type of the same name, which
 * the span attributes require.
 */
package com.veltavo.adtech.sdk.comscore.telemetry

import com.veltavo.adtech.comscore.ComscoreCountry
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.ComscoreTelemetry
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.ralranex.adtech.common.Position
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata as PluginComscoreMetadata

internal class ComscoreModuleTelemetryImpl(
    telemetry: Telemetry,
) : ComscoreTelemetry {

    /**
     * Obtained once per telemetry module and shared by every tracer it creates, since the inner
     * class reads it through the outer instance.
     */
    val tracer: Telemetry.Tracer = telemetry.getTracer()

    override fun createTracerForComscore(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        config: ComscoreMetadata,
    ): ComscoreTelemetry.ComscoreTracer {
        return ComscoreTracerImpl(
            playbackId = playbackId,
            contentId = contentId,
            isManifestDynamic = isManifestDynamic,
            config = config,
        )
    }

    /**
     * Inner so the init block can reach the outer tracer; one instance corresponds to one playback
     * session.
     */
    inner class ComscoreTracerImpl(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        config: ComscoreMetadata,
    ): ComscoreTelemetry.ComscoreTracer {

        /**
         * Assigned once in init; every later call logs to or ends this same span.
         */
        private val rootSpan: Telemetry.Span

        init {
            val tracer = tracer
            // A dynamic manifest is reported as DYNAMIC and anything else as STATIC; for example,
            // isManifestDynamic = true gives DYNAMIC.
            val type = if (isManifestDynamic) {
                PlaybackAttributes.StreamingManifestType.DYNAMIC
            } else {
                PlaybackAttributes.StreamingManifestType.STATIC
            }
            // Both positions are fixed at zero, so the span records the session start rather than
            // any later playhead.
            val streamPosition = Position(0L)
            val contentPosition = Position(0L)
            val metadata = config.toPluginComscoreMetadata()

            // The span name and the "comscore" argument are constant strings, so every Comscore
            // session produces a span under the same name.
            rootSpan = tracer.startSpan(
                "com.ralranex.adtech.comscore.playbackSession",
                "comscore",
                ComscoreInitializationAttributes(
                    contentId = contentId,
                    playbackId = playbackId,
                    streamingManifestType = type,
                    streamPosition = streamPosition,
                    contentPosition = contentPosition,
                    config = metadata,
                ),
            )
        }

        override fun endStream() {
            // Status is set before end so that it is attached while the span is still open.
            rootSpan.setStatus(TelemetrySpan.SpanStatus.OK)
            rootSpan.end()
        }

        override fun logTrackingConsent(
            ageRestriction: Boolean,
            capabilityEnabled: Boolean,
            limitAdTracking: Boolean,
            consented: Boolean
        ) {
            // The flags are copied one-to-one into the event, with ageRestriction landing in the
            // ageRestricted field.
            rootSpan.logEvent(
                ComscoreTrackingConsent(
                    ComscoreTrackingConsent.Attributes(
                        ageRestricted = ageRestriction,
                        capabilityEnabled = capabilityEnabled,
                        limitAdTracking = limitAdTracking,
                        consented = consented
                    )
                )
            )
        }
    }
}

/**
 * Copies field by field; only country and stationConfig need conversion because their types differ
 * between the two packages.
 */
internal fun ComscoreMetadata.toPluginComscoreMetadata(): PluginComscoreMetadata =
    PluginComscoreMetadata(
        appVersion = appVersion,
        clientNumber = clientNumber,
        country = when (country) {
            // Only ITALY and SWEDEN have counterparts; any other country becomes null in the
            // plugin metadata instead of failing.
            ComscoreCountry.ITALY -> com.veltavo.adtech.sdk.comscore.ComscoreCountry.ITALY
            ComscoreCountry.SWEDEN -> com.veltavo.adtech.sdk.comscore.ComscoreCountry.SWEDEN
            else -> null
        },
        enableValidationMode = enableValidationMode,
        deviceType = deviceType,
        playerName = playerName,
        projectId = projectId,
        publisherId = publisherId,
        publisherName = publisherName,
        site = site,
        subSite = subSite,
        vSite = vSite,
        stationCodeMap = stationCodeMap,
        stationConfig = stationConfig?.let {
            // A null stationConfig stays null; otherwise each station mapping is rebuilt in order
            // with the same id, code and title, and both default codes are copied.
            PluginComscoreMetadata.StationsConfig(
                stationMappings = it.stationMappings.map{ stationMapping ->
                    PluginComscoreMetadata.StationsConfig.StationCodeMapping(
                        id = stationMapping.id,
                        stationCode = stationMapping.stationCode,
                        stationTitle = stationMapping.stationTitle
                    )
                },
                defaultStationCodeForVod = it.defaultStationCodeForVod,
                defaultStationCodeForLive = it.defaultStationCodeForLive
            )
        }
    )
