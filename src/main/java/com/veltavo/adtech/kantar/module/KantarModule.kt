/*
 * Connects Kantar audience measurement to the ad coordinator through three subscriptions on the
 * coordinator's event stream. The first ends the current telemetry tracer on the first playback
 * exit. The second opens a session tracer for each init, metadata and playback combination and
 * logs the consent and channel-delineation results. The third checks consent and capability, picks
 * a market-specific event builder and forwards its output events to the module publisher on the
 * main thread. The shared lastTracer field is read and replaced by these paths and by release,
 * which also tears down the adapter, publisher and tracked subscriptions.
 */
package com.veltavo.adtech.kantar.module

import android.content.Context
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.compositeWith
import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.isChildProfile
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.ShouldTrackStreamForCapabilityWithConsent
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.filterInitAndLoadedMetadataAndSwitchMapToPlaybackEvent
import com.veltavo.adtech.core.modules.events.flatMapWithInitAndSwitchOnLoadedMetadata
import com.veltavo.adtech.core.modules.events.getStreamPositionForVODOrLive
import com.veltavo.adtech.core.modules.events.isCapabilityEnabled
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.kantar.adapter.KantarAdapterImpl
import com.veltavo.adtech.kantar.adapter.KantarAdapterTelemetry
import com.veltavo.adtech.kantar.domain.ChannelMap
import com.ralranex.adtech.common.Position
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable

/**
 * consentManagementEnabled decides whether the session's performance consent flag takes part in
 * gating tracking. Telemetry is optional, and each use of it here goes through a safe call.
 */
class KantarModule(
    val coordinatorApi: CoordinatorModuleApi,
    val config: KantarConfig,
    private val adapter: KantarAdapter,
    consentManagementEnabled: Boolean,
    kantarModuleTelemetry: KantarModuleTelemetry? = null,
    val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : AdModule<AdModuleEvent> {

    /**
     * Tracer for the current playback session. It is replaced for each new emission of the second
     * subscription, cleared after exit, and ended on release; it stays null when no module
     * telemetry is supplied.
     */
    private var lastTracer: KantarModuleTelemetry.KantarPlaybackSessionTracer? = null

    /**
     * Holds the second and third subscriptions so that release can dispose of them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * The module publishes on the adapter's own output subject, so adapter events and forwarded
     * builder events share one stream, and completing it here completes it for the adapter as
     * well.
     */
    override val moduleEventsPublisher: PublishSubject<KantarModuleOutputEvent> = adapter.moduleOutputEvents

    class Factory(
        private val config: KantarConfig,
        private val context: Context,
        private val playerViewSizeProvider: PlayerViewSizeProvider,
        private val consentManagementEnabled: Boolean,
        private val kantarModuleTelemetry: KantarModuleTelemetry? = null,
        private val kantarAdapterTelemetry: KantarAdapterTelemetry? = null
    ) : AdModule.AdModuleFactory {
        /**
         * Each build creates a fresh adapter. The module keeps the default scheduler provider
         * because none is passed.
         */
        override fun build(coordinatorApi: CoordinatorModuleApi): AdModule<AdModuleEvent> {
            val adapter = KantarAdapterImpl(
                context,
                playerViewSizeProvider,
                telemetry = kantarAdapterTelemetry
            )
            return KantarModule(
                coordinatorApi,
                config,
                adapter,
                consentManagementEnabled,
                kantarModuleTelemetry
            )
        }
    }

    init {

        // take(1) limits handling to the first Exit event. Clearing the field afterwards stops
        // release from ending the same tracer a second time.
        coordinatorApi.coordinatorEventPublisher
            .observeOn(schedulerProvider.computation())
            .ofType(PlaybackEvent.Exit::class.java)
            .take(1)
            .doOnNext {
                lastTracer?.endStream()
                lastTracer = null
            }
            .subscribe()

        // The extension supplies a triple of init data, loaded metadata and playback event, and
        // each emission starts a new traced session.
        coordinatorApi.coordinatorEventPublisher
            .observeOn(schedulerProvider.computation())
            .filterInitAndLoadedMetadataAndSwitchMapToPlaybackEvent()
            .doOnNext { (initStreamData, loadedMetadata, playbackEvent) ->
                // A running session is ended before a new one is traced
                lastTracer?.endStream()

                // Without module telemetry this yields null, and every tracer log below is
                // skipped.
                lastTracer = kantarModuleTelemetry
                    ?.createTracerForKantarPlaybackSession(
                        loadedMetadata.playbackId,
                        loadedMetadata.videoId,
                        loadedMetadata.streamType.isLive,
                        playbackEvent.getStreamPositionForVODOrLive(),
                        Position(playbackEvent.time.contentPosition.toMilliseconds()),
                        config
                    )

                val isChildProfile = initStreamData.sessionMetadata.isChildProfile()
                val isCapabilityEnabled = loadedMetadata.isCapabilityEnabled(Capability.KANTAR)
                // With consent management on, performance must be exactly true; missing consent
                // metadata or a null or false flag gives false. With it off, consent counts as
                // granted.
                val isConsentManagementEnabled = if (consentManagementEnabled) {
                    initStreamData.sessionMetadata.consentManagementMetadata?.performance == true
                } else {
                    true
                }
                // All three conditions must hold, so a child profile alone makes isEnabled false.
                // The inputs and the outcome are logged together so the tracer records why
                // tracking was on or off.
                val isEnabled = !isChildProfile && isCapabilityEnabled && isConsentManagementEnabled
                lastTracer?.logTrackingConsent(
                    isChildProfile,
                    isCapabilityEnabled,
                    isConsentManagementEnabled,
                    isEnabled
                )
                when {
                    isEnabled -> {

                        // For a market without an attribute builder this returns from the doOnNext
                        // lambda only, so channel logging is skipped for this emission and the
                        // subscription keeps running.
                        val contentAttrBuilder = run {
                            getAttributeBuilder(loadedMetadata) ?: return@doOnNext
                        }

                        val videoMetadata = loadedMetadata.videoMetadata
                        // delineationId wins when present, and channelAlternateId is the fallback.
                        // Either may be missing, so the result may be null.
                        val channelDelineation: String? =
                            videoMetadata.delineationId ?: videoMetadata.channelAlternateId

                        // Placeholder ad, only used to read the ad-level stream attribute
                        val emptyAd = LinearAd(Playback.Duration(0L), Playback.Position(0L))

                        // The content-level and ad-level "stream" attributes are read as text so
                        // that each can be logged next to the delineation.
                        val contentAttributesStream =
                            contentAttrBuilder.contentAttributes["stream"].toString()
                        val adAttributesStream =
                            contentAttrBuilder.buildAdAttributes(emptyAd)["stream"].toString()

                        // A null channel map or an unmatched delineation leaves this null, and it
                        // is then logged as not found.
                        val channelMapping: ChannelMap.ChannelMapping? =
                            config.channelMap?.getChannelMapping(channelDelineation)

                        // Two entries are logged per emission, one for the content stream
                        // attribute and one for the ad stream attribute, with the same delineation
                        // and mapping name.
                        lastTracer?.logChannelDelineation(
                            channelDelineation,
                            contentAttributesStream.orNullIfBlank(),
                            channelMapping.getChannelMappingName(),
                            channelMapping != null
                        )

                        lastTracer?.logChannelDelineation(
                            channelDelineation,
                            adAttributesStream.orNullIfBlank(),
                            channelMapping.getChannelMappingName(),
                            channelMapping != null && channelMapping != null
                        )
                    }
                }
            }
            .subscribe()
            .compositeWith(disposables)

        // Each init and loaded-metadata pair maps to an observable of module output events.
        // Emissions are observed on the main thread before they reach the publisher, which also
        // receives errors and completion.
        coordinatorApi.coordinatorEventPublisher
            .observeOn(schedulerProvider.computation())
            .flatMapWithInitAndSwitchOnLoadedMetadata { initStreamData, loadedMetadata ->

                val shouldTrackStream: ShouldTrackStreamForCapabilityWithConsent =
                    KantarShouldTrackStream(consentManagementEnabled)
                // The stream-tracking check combines session metadata with the playback's disabled
                // capabilities; a false result gives an empty observable for this metadata.
                if (!shouldTrackStream.invoke(
                        initStreamData.sessionMetadata,
                        loadedMetadata.playbackResponse?.disabledCapabilities
                    )
                ) {
                    return@flatMapWithInitAndSwitchOnLoadedMetadata Observable.empty()
                }

                val attributeBuilder = run {
                    getAttributeBuilder(loadedMetadata) ?: return@flatMapWithInitAndSwitchOnLoadedMetadata Observable
                        .empty()
                }

                // Only the UK market has its own event builder; Finland, Denmark and Norway use
                // the default one. An unknown market never gets here, because its null attribute
                // builder already returned empty.
                when (config.market) {
                    KantarMarket.UNITED_KINGDOM -> {
                        KantarEventBuilderUK(
                            coordinatorApi.coordinatorEventPublisher,
                            loadedMetadata,
                            adapter,
                            config,
                            attributeBuilder
                        ).build()
                    }
                    else -> KantarDefaultEventBuilder(
                        coordinatorApi.coordinatorEventPublisher,
                        loadedMetadata,
                        adapter,
                        config,
                        attributeBuilder
                    ).build()
                }
            }.observeOn(schedulerProvider.mainThread())
            .subscribe(
                { moduleEventsPublisher.onNext(it) },
                { moduleEventsPublisher.onError(it) },
                { moduleEventsPublisher.onComplete() }
            )
            .compositeWith(disposables)
    }

    /**
     * Builds an attribute config from the stream type, video metadata, module config and video id,
     * then picks a builder by market. For example, FINLAND gives the Finland builder and UNKNOWN
     * gives null, which both callers treat as a reason to skip.
     */
    private fun getAttributeBuilder(loadedMetadata: LoadedMetadata): KantarAttributeBuilder? {

        val kantarAttributeConfig = KantarAttributeConfig(
            loadedMetadata.streamType,
            loadedMetadata.videoMetadata,
            config,
            loadedMetadata.videoId
        )

        return when (config.market) {
            KantarMarket.UNITED_KINGDOM -> KantarAttributeBuilderUK(kantarAttributeConfig)
            KantarMarket.FINLAND -> KantarAttributeBuilderFinland(kantarAttributeConfig)
            KantarMarket.DENMARK -> KantarAttributeBuilderDenmark(kantarAttributeConfig)
            KantarMarket.NORWAY -> KantarAttributeBuilderNorway(kantarAttributeConfig)

            // return a null AttributeBuilder. This will be skipped above as invalid when building events.
            KantarMarket.UNKNOWN -> null
        }
    }

    /**
     * Gives null both for a missing mapping and for a blank name, so the tracer sees one value
     * meaning no usable name.
     */
    private fun ChannelMap.ChannelMapping?.getChannelMappingName(): String? {
        return this?.name?.orNullIfBlank()
    }

    /**
     * The tracer is ended first, then the adapter is released, the publisher completed so that
     * downstream subscribers get onComplete, and finally the tracked subscriptions disposed.
     * lastTracer is not cleared here.
     */
    override fun release() {
        lastTracer?.endStream()
        adapter.release()
        moduleEventsPublisher.onComplete()

        disposables.dispose()
    }
}
