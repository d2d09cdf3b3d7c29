/*
 * Turns Kantar module calls into telemetry spans on the tracer taken from the injected Telemetry.
 * Each tracer object opens one root span in the subdomain "kantar" as soon as it is constructed.
 * That span's attributes are a KantarAttributesImpl whose config is a KantarPluginConfig copied
 * from the client config. Initialization errors, tracking consent and channel delineation are
 * logged as events on that span. endStream marks the span OK and ends it, so it belongs after
 * every other call on a tracer.
 */
package com.veltavo.adtech.sdk.kantar.telemetry

import com.veltavo.adtech.kantar.config.KantarClientConfig
import com.veltavo.adtech.kantar.module.KantarModuleTelemetry
import com.veltavo.adtech.sdk.kantar.ChannelDelineation
import com.veltavo.adtech.sdk.kantar.InitializationError
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.kantar.TrackingConsent
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import com.ralranex.adtech.common.Position

internal class KantarModuleTelemetryImpl(
    val telemetry: Telemetry,
) : KantarModuleTelemetry {

    /**
     * Fetched once when this object is built and shared by every tracer created from it.
     */
    val tracer = telemetry.getTracer()

    /**
     * Copies a KantarClientConfig into the plugin config type: site fields are copied directly
     * except market, which is reduced to its country code, and a null channel map stays null.
     */
    private fun getKantarPluginConfig(config: KantarClientConfig) = KantarPluginConfig(
        site = KantarPluginConfig.Site(
            eventEndpoint = config.site.eventEndpoint,
            streamTypeVod = config.site.streamTypeVod,
            streamTypeLive = config.site.streamTypeLive,
            market = config.site.market.countryCode
        ),
        appName = config.appName,
        playerName = config.playerName,
        channelMap = config.channelMap?.let {
            // Each mapping's distributionId becomes the id, so a mapping with distributionId "d1"
            // and name "News" yields ChannelMapping(id = "d1", name = "News", ...); an empty
            // mapping list gives an empty list.
            KantarPluginConfig.ChannelMap(
                mappings = it.mappings.map { mapping ->
                    KantarPluginConfig.ChannelMap.ChannelMapping(
                        id = mapping.distributionId,
                        name = mapping.name,
                        streamValue = mapping.streamValue
                    )
                },
                defaultStreamValueForVod = it.defaultStreamValueForVod,
                defaultStreamValueForLiveLinear = it.defaultStreamValueForLiveLinear,
                defaultStreamValueForLiveEvent = it.defaultStreamValueForLiveEvent
            )
        }
    )

    /**
     * Every call returns a new tracer and so starts a separate root span.
     */
    override fun createTracerForKantarConfig(config: KantarClientConfig): KantarModuleTelemetry.KantarConfigTracer =
        KantarConfigTracerImpl(config)

    override fun createTracerForKantarPlaybackSession(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        streamPosition: Position,
        contentPosition: Position,
        config: KantarClientConfig,
    ): KantarModuleTelemetry.KantarPlaybackSessionTracer = KantarPlaybackSessionTracerImpl(
        playbackId = playbackId,
        contentId = contentId,
        isManifestDynamic = isManifestDynamic,
        streamPosition = streamPosition,
        contentPosition = contentPosition,
        config = config
    )

    /**
     * Declared inner so it can reach the outer tracer and getKantarPluginConfig.
     */
    inner class KantarConfigTracerImpl(
        config: KantarClientConfig
    ) : KantarModuleTelemetry.KantarConfigTracer {

        // Started during construction; besides the converted configuration, its attributes carry
        // empty content and playback ids, a STATIC manifest type and positions of zero.
        private val rootSpan = tracer.startSpan(
            spanName = "com.ralranex.adtech.kantar.buildConfiguration",
            subdomain = "kantar",
            attributes = KantarAttributesImpl(
                contentId = "",
                playbackId = "",
                streamingManifestType = PlaybackAttributes.StreamingManifestType.STATIC,
                streamPosition = Position(0L),
                contentPosition = Position(0L),
                config = getKantarPluginConfig(config)
            )
        )

        // Records the message as an InitializationError event on the root span without changing
        // the span's status or ending it.
        override fun logInitializationError(errorMessage: String) {
            rootSpan.logEvent(InitializationError(InitializationError.Attributes(errorMessage)))
        }

        // Always reports OK, even when an initialization error was logged on this span before.
        override fun endStream() {
            rootSpan.setStatus(TelemetrySpan.SpanStatus.OK)
            rootSpan.end()
        }
    }

    inner class KantarPlaybackSessionTracerImpl(
        playbackId: String,
        contentId: String,
        isManifestDynamic: Boolean,
        streamPosition: Position,
        contentPosition: Position,
        config: KantarClientConfig,
    ) : KantarModuleTelemetry.KantarPlaybackSessionTracer {

        /**
         * Started during construction; isManifestDynamic true maps to DYNAMIC and false to STATIC,
         * and both positions are recorded exactly as passed in.
         */
        private val rootSpan = tracer.startSpan(
            spanName = "com.ralranex.adtech.kantar.playbackSession",
            subdomain = "kantar",
            attributes = KantarAttributesImpl(
                contentId = contentId,
                playbackId = playbackId,
                streamingManifestType = if (isManifestDynamic) PlaybackAttributes.StreamingManifestType.DYNAMIC else PlaybackAttributes.StreamingManifestType.STATIC,
                streamPosition = streamPosition,
                contentPosition = contentPosition,
                config = getKantarPluginConfig(config)
            )
        )

        /**
         * The ageRestriction parameter is stored as ageRestricted, and a null
         * clientSideTrackingConsent is passed through as null.
         */
        override fun logTrackingConsent(
            ageRestriction: Boolean,
            capabilityEnabled: Boolean,
            clientSideTrackingConsent: Boolean?,
            consented: Boolean
        ) {
            rootSpan.logEvent(
                TrackingConsent(
                    TrackingConsent.Attributes(
                        ageRestricted = ageRestriction,
                        capabilityEnabled = capabilityEnabled,
                        clientSideTrackingConsent = clientSideTrackingConsent,
                        consented = consented
                    )
                )
            )
        }

        /**
         * Every field may be null and is forwarded unchanged, so an event is logged even when none
         * of these values is known.
         */
        override fun logChannelDelineation(
            delineationId: String?,
            streamValue: String?,
            name: String?,
            matched: Boolean?
        ) {
            rootSpan.logEvent(
                ChannelDelineation(
                    ChannelDelineation.Attributes(
                        delineationId = delineationId,
                        streamValue = streamValue,
                        name = name,
                        matched = matched
                    )
                )
            )
        }

        /**
         * Always reports OK before ending the session span.
         */
        override fun endStream() {
            rootSpan.setStatus(TelemetrySpan.SpanStatus.OK)
            rootSpan.end()
        }
    }
}
