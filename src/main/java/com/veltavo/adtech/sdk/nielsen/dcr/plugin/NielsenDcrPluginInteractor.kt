/*
 * Turns the player events of a tracked stream into Nielsen DCR pings, and manages the persistent
 * identifiers those pings carry. processStream collects the stream's event flow on an IO scope. It
 * maps each event to a playhead or completion payload, plus optional VAST ad data, and passes it
 * to sendPayloadToNielsen. That method resolves the session and sends the event through the
 * repository. Session ids and first-party ids are read from the shared session storage and written
 * back to it, each regenerated when missing or past its expiry window.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.sdk.nielsen.dcr.domain.applicationIdOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.repository.NielsenDcrPluginRepository
import com.veltavo.adtech.sdk.nielsen.dcr.repository.NielsenDcrPluginSessionStorage
import com.veltavo.adtech.sdk.nielsen.dcr.repository.NielsenFirstPartyIdData
import com.veltavo.adtech.sdk.nielsen.dcr.repository.NielsenSessionIdData
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NielsenTelemetry
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.NielsenTelemetryMetadata
import com.veltavo.adtech.sdk.playerservices.contentPosition
import com.veltavo.adtech.sdk.playerservices.getIsCapabilityDisabled
import com.veltavo.adtech.sdk.playerservices.toVastAdData
import com.veltavo.adtech.sdk.playerservices.streamPosition
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.TargetedPromoRange
import com.veltavo.player.common.models.timeline.vastdata.AdData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.VastAdData
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

@Suppress("TooManyFunctions")
internal class NielsenDcrPluginInteractor(
    private val consentManagementEnabled: Boolean = true,
    private val repository: NielsenDcrPluginRepository,
    private val sessionStorage: NielsenDcrPluginSessionStorage,
    private val getCurrentTimestampMs: () -> Long = { Date().time },
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    // SupervisorJob keeps a failing collection for one stream from cancelling other streams
    // launched on this scope; the scope itself is never cancelled here, so the returned Job is
    // what a caller cancels to stop a stream.
    private val ioScope = CoroutineScope(SupervisorJob() + ioDispatcher)

    // Events are handled one at a time in emission order, because collect suspends until each send
    // finishes before the next event is mapped.
    fun processStream(stream: NielsenDcrStream): Job = ioScope.launch {
        stream.pluginEventsFlow
            // Skip events inside targeted promo ranges, except the stream completion
            .filter { event ->
                event.currentRange !is TargetedPromoRange ||
                    event.type == NielsenPluginEvent.EventType.STREAM_COMPLETE
            }
            .map {
                val position = getNielsenPlayheadPosition(
                    streamMode = stream.videoMetadata.streamMode,
                    nielsenPluginEvent = it,
                )

                Timber.tag("NielsenDcrPlugin")
                    .d("Received NielsenPluginEvent: ${it.type} at position: $position")

                val payload: RegionalNielsenPayload
                val secondaryData: VastAdData?
                if (it.type != NielsenPluginEvent.EventType.STREAM_COMPLETE) {
                    // Only linear ad ranges are passed to the payload builder and yield ad data;
                    // any other range type becomes null, giving a payload with no range and no
                    // secondary data.
                    val linearEvent = it.currentRange as? LinearAdRange

                    payload = stream.payloadFactory.buildPayload(
                        position = position.milliseconds,
                        event = RegionalNielsenPayload.NielsenEvent.PLAYHEAD,
                        range = linearEvent,
                    )

                    val adData = linearEvent?.getData()
                    secondaryData = adData?.toVastAdData()
                } else {
                    // Completion is reported even inside a targeted promo range, because the
                    // filter above lets STREAM_COMPLETE through; it carries no range and no ad
                    // data.
                    payload = stream.payloadFactory.buildPayload(
                        position = position.milliseconds,
                        event = RegionalNielsenPayload.NielsenEvent.COMPLETE,
                        range = null,
                    )
                    secondaryData = null
                }
                payload to secondaryData
            }
            .collect { (payload, secondaryData) ->
                sendPayloadToNielsen(stream, payload, secondaryData)
            }
    }

    @Suppress("LongMethod")
    private suspend fun sendPayloadToNielsen(
        stream: NielsenDcrStream,
        payload: RegionalNielsenPayload,
        secondaryData: VastAdData?,
    ) {
        // Called for every event, so each send either refreshes the stored session's last-used
        // time or starts a new session; a gap between events longer than the expiry window
        // therefore begins a new session id.
        val (sessionMetadata, isNewSession) = getOrCreateNielsenSession()

        // The EMM ping goes out only when a new session was just created and an endpoint is
        // configured; a malformed template is reported to the forensic tracer through the
        // callback.
        if (isNewSession) {
            stream.config.emmPingEndpoint?.let { url ->
                repository.sendEMMPing(url, sessionMetadata.sessionId) { errorMessage ->
                    stream.forensicTracer?.logMalformedEmmPingTemplateError(errorMessage)
                }
            }
        }

        val playbackId = stream.playbackId
        val contentId = stream.contentId
        val manifestType = stream.videoMetadata.streamMode.streamingManifestType
        // Telemetry positions are read from the current playhead state at send time, not from the
        // event, so they can differ from the position placed in the payload.
        val playheadPosition = stream.playheadState.value.streamPosition
        val contentPosition = stream.playheadState.value.contentPosition

        val metadata = NielsenTelemetryMetadata(
            contentId = contentId,
            playbackId = playbackId,
            streamingManifestType = manifestType,
            streamPosition = playheadPosition,
            contentPosition = contentPosition,
            vastAdData = secondaryData,
        )

        repository.sendNielsenEvent(
            assetId = stream.config.applicationIdOrDefault,
            sessionId = sessionMetadata.sessionId,
            payload = payload,
            streamMode = stream.videoMetadata.streamMode,
            metadata = metadata,
        )
    }

    // On reuse the creation time is kept, so the id expires a fixed time after it was made no
    // matter how often it is read.
    fun getOrCreateNielsenFirstPartyIdData(): NielsenFirstPartyIdData {
        val currentTimestampMs: Long = getCurrentTimestampMs()
        val firstPartyIdData = sessionStorage.getStoredFirstPartyId()
        // Expiry uses a strict comparison, so an id is still reused at exactly the end of its
        // window.
        if (firstPartyIdData == null || isExpired(firstPartyIdData, currentTimestampMs)) {
            return NielsenFirstPartyIdData(
                id = buildNielsenGUID(currentTimestampMs),
                created = currentTimestampMs,
            ).also {
                sessionStorage.storeFirstPartyId(it)
            }
        }

        return firstPartyIdData
    }

    // Returns the session plus a flag that is true only when a new session was created and stored;
    // for example, with nothing stored the first call returns a new id with true, and an immediate
    // second call returns that same id with false.
    fun getOrCreateNielsenSession(): Pair<NielsenSessionIdData, Boolean> {
        val currentTimestampMs = getCurrentTimestampMs()
        val storedIdData = sessionStorage.getStoredNielsenSession()
        return if (storedIdData == null || isExpired(storedIdData, currentTimestampMs)) {
            NielsenSessionIdData(
                sessionId = buildNielsenGUID(currentTimestampMs),
                lastUsedTimeMillis = currentTimestampMs,
            ).also {
                sessionStorage.createNielsenSession(it)
            } to true
        } else {
            // Updating the last-used time on every read slides the expiry window forward, so a
            // session used at least once per window never expires.
            sessionStorage.updateStoredNielsenSessionLastUsed(currentTimestampMs)
            storedIdData to false
        }
    }

    /**
     * Determines whether the stream is tracked, based on the Nielsen capability, the age restriction flag
     * and, when consent management is enabled, the performance consent
     */
    fun shouldTrackStream(
        selectedStream: StreamInfo,
        sessionMetadata: AdTechSdk.SessionMetadata?,
        tracer: NielsenTelemetry.NielsenPlaybackSessionTracer?,
    ): Boolean {
        val isNielsenCapabilityEnabled = !selectedStream.getIsCapabilityDisabled(Capability.NIELSEN_DCR)
        // Missing session metadata or a missing user counts as age restricted, so tracking stays
        // off until user data says otherwise.
        val isAgeRestricted = sessionMetadata?.user?.ageRestriction ?: true

        // Value is true only if consent management is disabled or is enabled with performance consent allowed
        val performanceConsentAllowed = !consentManagementEnabled ||
            sessionMetadata?.consentManagementMetadata?.performance ?: false

        // Example: capability enabled, user not restricted, consent management on but performance
        // consent null gives false; with consent management off the same inputs give true.
        val shouldTrackStream = isNielsenCapabilityEnabled && !isAgeRestricted && performanceConsentAllowed

        // The tracer receives every input of the decision together with the result, whether
        // tracking ends up on or off.
        tracer?.logTrackingConsent(
            isAgeRestricted,
            isNielsenCapabilityEnabled,
            performanceConsentAllowed,
            shouldTrackStream,
        )

        return shouldTrackStream
    }

    // First party id lives 180 days from its creation
    private fun isExpired(firstPartyIdData: NielsenFirstPartyIdData, currentTimestamp: Long): Boolean =
        currentTimestamp > firstPartyIdData.created + 15552000000L

    // Session expires 25 minutes after its last use
    private fun isExpired(sessionIdData: NielsenSessionIdData, currentTimestamp: Long): Boolean =
        currentTimestamp > sessionIdData.lastUsedTimeMillis + 1500000L

}
