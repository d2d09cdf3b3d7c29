/*
 * Turns coordinator playback events into Nielsen DCR traffic. For each loaded stream,
 * initializeStream checks tracking consent and picks a region-specific payload factory. It then
 * builds a shared payload stream and pairs every payload with a Nielsen session from storage,
 * creating a new session when the stored one is missing or expired. The resulting events (an
 * optional EMM ping, then the payload) go into moduleEventsPublisher, whose subscription hands
 * each one to the repository. lastTracer is shared by initialization, the logging callbacks, exit
 * handling and release: it is replaced per stream and ended on the first Exit event or on release.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.compositeWith
import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.modules.CoordinatorModuleApi
import com.veltavo.adtech.core.modules.ShouldTrackStreamForCapabilityWithConsent
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.LoadedInitStreamData
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.flatMapWithInitAndSwitchOnLoadedMetadata
import com.veltavo.adtech.nielsen.dcr.NielsenDCRConfig
import com.veltavo.adtech.nielsen.dcr.NielsenRegion
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.buildNielsenGUID
import com.veltavo.adtech.nielsen.dcr.module.denmark.DenmarkNielsenPayloadsFactory
import com.veltavo.adtech.nielsen.dcr.module.poland.PolandNielsenPayloadsFactory
import com.veltavo.adtech.nielsen.dcr.module.sweden.SwedenNielsenPayloadsFactory
import com.veltavo.adtech.nielsen.dcr.telemetry.CoreNielsenTracer
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryFields
import java.util.Date
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * The timestamp supplier is injectable, and every session, first-party id and GUID timestamp is
 * read from it, so expiry can be driven by a fixed clock.
 */
public class NielsenDCRModule(
    nielsenRepository: NielsenRepository,
    private val nielsenSessionStorage: NielsenSessionStorage,
    private val config: NielsenDCRConfig,
    private val coordinatorApi: CoordinatorModuleApi,
    private val consentManagementEnabled: Boolean,
    private val coreNielsenTracer: CoreNielsenTracer? = null,
    private val getCurrentTimestampMs: () -> Long = { Date().time },
    schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : AdModule<NielsenDCRModule.NielsenDCRModuleEvent> {

    // Receives every event produced by the per-stream observables; the init block's subscription
    // forwards each event to the repository in emission order.
    public override val moduleEventsPublisher: PublishSubject<NielsenDCRModuleEvent> =
        PublishSubject.create()

    // Tracer for the current playback session, or null when no CoreNielsenTracer was supplied or
    // after exit.
    private var lastTracer: CoreNielsenTracer.NielsenPlaybackSessionTracer? = null

    // Holds only the dispatch subscription, which release disposes.
    private val disposables = CompositeDisposable()

    init {
        // take(1) means only the first Exit event ends the tracer; later exits are ignored.
        coordinatorApi.coordinatorEventPublisher
            .observeOn(schedulerProvider.computation())
            .ofType(PlaybackEvent.Exit::class.java)
            .take(1)
            .doOnNext { endLastTracer(it) }
            .subscribe()

        // The coordinator extension calls initializeStream with the loaded stream data and
        // metadata, and its output is fed straight into the module's publisher.
        coordinatorApi.coordinatorEventPublisher
            .observeOn(schedulerProvider.computation())
            .flatMapWithInitAndSwitchOnLoadedMetadata(::initializeStream)
            .subscribe(moduleEventsPublisher)

        // Dispatch runs on whatever thread emits into the publisher, which here follows the
        // computation scheduler used above.
        moduleEventsPublisher
            .subscribe { dispatchEvent(nielsenRepository, it) }
            .compositeWith(disposables)
    }

    private fun endLastTracer(exit: PlaybackEvent.Exit) {
        lastTracer?.endStream()
        lastTracer = null
    }

    // The tracer is ended first so it can still record; completing the publisher then ends the
    // dispatch subscription before the disposables are cleared.
    override fun release() {
        lastTracer?.endStream()
        moduleEventsPublisher.onComplete()
        disposables.dispose()
    }

    private fun dispatchEvent(
        nielsenRepository: NielsenRepository,
        event: NielsenDCRModuleEvent
    ) {
        // The when is exhaustive because NielsenDCRModuleEvent is sealed with exactly these two
        // subclasses.
        when (event) {
            is NielsenDCREMMPingEvent -> nielsenRepository.sendEMMPing(
                event.emmPingUrlTemplate,
                event.sessionId,
                ::logMalformedEmmPingTemplate
            )
            is NielsenDCRPayloadEvent ->
                nielsenRepository.sendNielsenEvent(
                    event.appId,
                    event.sessionId,
                    event.payload,
                    event.nielsenTelemetryFields
                )
        }
    }

    // Returns an empty observable when consent is refused or the region is UNKNOWN; otherwise
    // returns one event group per payload signal.
    internal fun initializeStream(
        loadedStreamData: LoadedInitStreamData,
        loadedMetadata: LoadedMetadata
    ): Observable<NielsenDCRModuleEvent> {
        // The tracer is created before the consent check so that logTrackingConsent, called from
        // inside the check, logs to this stream's tracer.
        createForensicTracer(loadedMetadata)
        val shouldTrackStream: ShouldTrackStreamForCapabilityWithConsent =
            NielsenDcrShouldTrackStream(consentManagementEnabled, ::logTrackingConsent)
        val trackingConsent = shouldTrackStream.invoke(
            loadedStreamData.sessionMetadata,
            loadedMetadata.playbackResponse?.disabledCapabilities
        )
        if (!trackingConsent) {
            Timber.d("Will not initialize Nielsen DCR Module")
            return Observable.empty()
        }
        logChannelDelineation(loadedMetadata)
        Timber.d("Initializing Nielsen DCR Module")

        // One timestamp drives both the payload session id and the first-party id expiry check.
        val now = getCurrentTimestampMs()
        val sessid = buildNielsenGUID(now)
        // getOrCreateNielsenFirstPartyId runs as an argument before the region is examined, so a
        // first-party id may be stored even when the region is UNKNOWN and nothing is emitted.
        val regionalPayloadsFactory =
            buildRegionalPayloadsFactory(
                loadedStreamData.sessionMetadata,
                loadedMetadata,
                getOrCreateNielsenFirstPartyId(now),
                sessid
            ) ?: return Observable.empty()

        // share() gives both zip inputs one upstream subscription, so each payload is paired with
        // the session lookup made for that same payload and the payload pipeline is not built
        // twice.
        val nielsenPayloadSignal =
            buildNielsenPayloadObservable(
                coordinatorApi.coordinatorEventPublisher,
                loadedMetadata,
                coordinatorApi.videoMetadataUpdates,
                config.timerFrequency,
                regionalPayloadsFactory
            ).share()

        // Each payload triggers a session lookup, which either refreshes the stored session's
        // last-used time or creates a new session.
        val sessionIdSignal = mapSessionIdForPayloads(nielsenPayloadSignal)

        // zip pairs the nth payload with the nth session result; concatMap keeps each EMM ping
        // ahead of its payload and preserves the order across payloads.
        return Observable.zip(
            nielsenPayloadSignal,
            sessionIdSignal,
            { signalData, sessionPair ->
                buildEmmPingAndPayload(loadedMetadata, signalData, sessionPair)
            }
        )
            .concatMap { it }
    }

    // Each supported region receives the same five inputs; only the factory class differs.
    private fun buildRegionalPayloadsFactory(
        sessionMetadata: SessionMetadata,
        loadedMetadata: LoadedMetadata,
        firstPartyId: NielsenFirstPartyId,
        sessid: String
    ): NielsenSectionPayloadsFactory? {
        return when (config.region) {
            NielsenRegion.DENMARK -> DenmarkNielsenPayloadsFactory(
                config,
                sessionMetadata,
                loadedMetadata,
                firstPartyId,
                sessid
            )
            NielsenRegion.POLAND -> PolandNielsenPayloadsFactory(
                config,
                sessionMetadata,
                loadedMetadata,
                firstPartyId,
                sessid
            )
            NielsenRegion.SWEDEN -> SwedenNielsenPayloadsFactory(
                config,
                sessionMetadata,
                loadedMetadata,
                firstPartyId,
                sessid
            )
            // A null result makes initializeStream emit nothing for this stream.
            NielsenRegion.UNKNOWN -> null
        }
    }

    private fun createForensicTracer(loadedMetadata: LoadedMetadata) {
        // Any previous stream's tracer is ended before being replaced, so at most one tracer is
        // open at a time.
        lastTracer?.endStream()
        lastTracer = coreNielsenTracer?.createTracerForPlaybackSession(
            loadedMetadata.playbackId,
            loadedMetadata.videoId,
            loadedMetadata.streamType.isLive,
            config
        )
    }

    private fun buildEmmPingAndPayload(
        loadedMetadata: LoadedMetadata,
        signalData: NielsenPayloadObserverData,
        sessionPair: Pair<NielsenSession, Boolean>
    ): Observable<NielsenDCRModuleEvent> {
        val (nielsenPayload, ad, streamTime) = signalData
        val (session, requiresEMMPing) = sessionPair

        val emmPingEndpoint = config.emmPingEndpoint
        // An EMM ping is sent only when an endpoint is configured and this payload caused a new
        // session to be created, so at most once per session.
        val emmPing = if (emmPingEndpoint != null && requiresEMMPing) {
            NielsenDCREMMPingEvent(session.sessionId, emmPingEndpoint)
        } else {
            null
        }

        val nielsenPayloadEvent = NielsenDCRPayloadEvent(
            config.appId,
            session.sessionId,
            nielsenPayload,
            NielsenTelemetryFields(
                playHeadStreamPosition = streamTime?.streamPosition ?: Playback.Position(0L),
                playHeadContentPosition = streamTime?.contentPosition ?: Playback.Position(0L),
                playbackId = loadedMetadata.playbackId,
                streamType = loadedMetadata.streamType,
                ad = ad
            )
        )

        // The ping is emitted before the payload it accompanies.
        return if (emmPing != null) {
            Observable.just(emmPing, nielsenPayloadEvent)
        } else {
            Observable.just(nielsenPayloadEvent)
        }
    }

    // Passed to the repository as the callback for EMM ping templates it reports as malformed.
    private fun logMalformedEmmPingTemplate(errorMessage: String) {
        lastTracer?.logMalformedEmmPingTemplateError(errorMessage)
    }

    private fun logChannelDelineation(loadedMetadata: LoadedMetadata) {
        // The delineation id is preferred, and the channel alternate id is used when it is absent.
        val channelId = loadedMetadata.videoMetadata.delineationId ?: loadedMetadata.videoMetadata.channelAlternateId
        val channelMapping = config.channelMap?.getChannelMapping(channelId)

        // Blank channel-map strings are logged as null, and matched is true only when a channel
        // mapping exists for the id.
        lastTracer?.logChannelDelineation(
            delineationId = channelId,
            subBrand = config.channelMap?.getSubbrandOrDefault(channelId, loadedMetadata.streamType.isLive)?.orNullIfBlank(),
            stationId = config.channelMap?.getStationIdOrDefault(channelId)?.orNullIfBlank(),
            clientPassParam = channelMapping?.clientPassParam?.orNullIfBlank(),
            assetId = channelMapping?.assetId?.orNullIfBlank(),
            matched = channelMapping != null
        )
    }

    // Callback for NielsenDcrShouldTrackStream that forwards its consent inputs and the resulting
    // decision to the current tracer.
    private fun logTrackingConsent(
        ageRestriction: Boolean,
        capabilityEnabled: Boolean,
        clientSideTrackingConsent: Boolean,
        consented: Boolean
    ) {
        lastTracer?.logTrackingConsent(
            ageRestriction,
            capabilityEnabled,
            clientSideTrackingConsent,
            consented
        )
    }

    private fun mapSessionIdForPayloads(
        nielsenPayloadSignal: Observable<NielsenPayloadObserverData>
    ): Observable<Pair<NielsenSession, Boolean>> {
        return nielsenPayloadSignal.map(::mapToSessionAndFlag)
    }

    // The flag is true when a new session had to be created.
    private fun mapToSessionAndFlag(
        nielsenPayloadSignal: NielsenPayloadObserverData
    ): Pair<NielsenSession, Boolean> {
        val currentNielsenSession = nielsenSessionStorage.getStoredNielsenSession()
        val currentTime = getCurrentTimestampMs()

        return if (currentNielsenSession == null || currentNielsenSession.isExpired(currentTime)) {
            val newNielsenSession = NielsenSession(buildNielsenGUID(currentTime), currentTime)
            nielsenSessionStorage.createNielsenSession(newNielsenSession)
            newNielsenSession to true
        } else {
            // Refreshing the last-used time makes the timeout sliding, so steady playback keeps
            // one session alive.
            nielsenSessionStorage.updateStoredNielsenSessionLastUsed(currentTime)
            currentNielsenSession to false
        }
    }

    // Unlike sessions, the first-party id is never refreshed; its lifetime counts from creation.
    private fun getOrCreateNielsenFirstPartyId(currentTime: Long): NielsenFirstPartyId {
        val existingFirstPartyId = nielsenSessionStorage.getStoredFirstPartyId()
        return if (existingFirstPartyId == null || existingFirstPartyId.isExpired(currentTime)) {
            val newFirstPartyId = NielsenFirstPartyId(buildNielsenGUID(currentTime), currentTime)
            nielsenSessionStorage.storeFirstPartyId(newFirstPartyId)
            newFirstPartyId
        } else {
            existingFirstPartyId
        }
    }

    // The comparison is strict, so a session last used exactly one timeout before now is still
    // valid.
    private fun NielsenSession.isExpired(currentTimestamp: Long): Boolean =
        (currentTimestamp - config.sessionTimeoutInterval.toMilliseconds()) > this.lastUsedTimeMillis

    // Long literals keep the product at 15,552,000,000 ms, which would overflow Int.
    private fun NielsenFirstPartyId.isExpired(currentTimestamp: Long): Boolean =
        // First party ID lifetime is 180 days.
        (currentTimestamp) > (this.created + 180L * 24L * 3600L * 1000L)

    // Sealed so that dispatchEvent can handle every subtype without an else branch.
    public sealed class NielsenDCRModuleEvent : AdModuleEvent

    // Sent through the repository together with the app id and the session id it was paired with.
    public data class NielsenDCRPayloadEvent(
        val appId: String,
        val sessionId: String,
        val payload: RegionalNielsenPayload,
        val nielsenTelemetryFields: NielsenTelemetryFields
    ) : NielsenDCRModuleEvent()

    // Carries the configured endpoint template, which the repository expands for the session.
    public data class NielsenDCREMMPingEvent(
        val sessionId: String,
        val emmPingUrlTemplate: String
    ) : NielsenDCRModuleEvent()

    // build uses the default clock and scheduler, because neither is passed to the module.
    public class Factory(
        private val config: NielsenDCRConfig,
        private val repository: NielsenRepository,
        private val sessionStorage: NielsenSessionStorage,
        private val consentManagementEnabled: Boolean,
        private val coreNielsenTracer: CoreNielsenTracer? = null
    ) : AdModule.AdModuleFactory {

        override fun build(
            coordinatorApi: CoordinatorModuleApi
        ): AdModule<AdModuleEvent> {
            return NielsenDCRModule(
                repository,
                sessionStorage,
                config,
                coordinatorApi,
                consentManagementEnabled,
                coreNielsenTracer
            )
        }
    }
}
