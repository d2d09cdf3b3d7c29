/*
 * Decides whether a selected stream may be tracked by Kantar and runs tracking for one stream at a
 * time. processStream wraps the stream in a KantarTrackingSession and runs process until the range
 * flow ends, then calls stop. The session waits for range updates and sets up the repository on
 * the first range. It copies each range into the stream's playhead state, which the playback state
 * provider reads back. It then picks content or ad tracking by domain and stream type, while the
 * tracker and first-range flag carry over between ranges.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.kantar.repository.KantarInitResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.sdk.kantar.repository.KantarPlaybackStateProvider
import com.veltavo.adtech.sdk.kantar.repository.KantarRepository
import com.veltavo.adtech.sdk.kantar.telemetry.KantarTelemetry
import com.veltavo.adtech.sdk.playerservices.getIsCapabilityDisabled
import com.veltavo.player.common.models.StreamInfo
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

internal class KantarInteractor(
    private val consentManagementEnabled: Boolean = true,
    private val repository: KantarRepository,
    private val telemetry: KantarTelemetry?
) {

    suspend fun processStream(stream: KantarStream) {
        val session = KantarTrackingSession(stream)
        // The finally block makes stopTracking run even when process throws or the coroutine is
        // cancelled.
        try {
            session.process()
        } finally {
            session.stop()
        }
    }
    fun shouldTrackStream(
        selectedStream: StreamInfo,
        sessionMetadata: AdTechSdk.SessionMetadata?,
        tracer: KantarTelemetry.KantarPlaybackSessionTracer?,
    ): Boolean {
        val isCapabilityDisabled = selectedStream.getIsCapabilityDisabled(Capability.KANTAR)
        // Without session metadata the user is treated as age restricted
        val ageRestriction = sessionMetadata?.user?.ageRestriction ?: true
        // Performance consent is only required when consentManagementEnabled is set; for example,
        // with it enabled and null metadata, performance is false and the stream is not tracked.
        val performance =
            if (consentManagementEnabled) sessionMetadata?.consentManagementMetadata?.performance == true else true
        // All three conditions must hold; the tracer logs each input and the result before the
        // same boolean is returned.
        with(
            !isCapabilityDisabled &&
                !ageRestriction &&
                performance,
        ) {
            tracer?.logTrackingConsent(ageRestriction, !isCapabilityDisabled, clientSideTrackingConsent = performance,
                consented = this
            )
            return this
        }
    }

    inner class KantarTrackingSession(val stream: KantarStream) {

        /**
         * Stays null until initialize succeeds, and every tracker call uses a safe call, so calls
         * before that or after a failed initialize do nothing.
         */
        private var streamTracker: KantarRepository.KantarStreamTracker? = null
        /**
         * Set on the first collected range and never reset, so initialize runs at most once per
         * session and a failure is not retried on later ranges.
         */
        private var hasTrackingStarted: Boolean = false

        /**
         * Each getter reads the current state value on every access, so the repository sees live
         * position, duration and view size rather than a snapshot.
         */
        private fun createPlaybackStateProvider() = object : KantarPlaybackStateProvider {
            override val position get() = Playback.Position(stream.playheadState.value.position.milliseconds)
            override val duration get() = Playback.Duration(stream.playheadState.value.currentRangeDuration.milliseconds)
            override val height get() = stream.playerViewSizeState.value.height
            override val width get() = stream.playerViewSizeState.value.width
            override val isCasting = false
        }

        /**
         * Content ranges report the total content duration, while ad ranges report their own ad
         * duration.
         */
        private val KantarRange.duration
            get() = when (this) {
                is KantarRange.Content -> totalContentDuration
                is KantarRange.Ad -> adDuration
            }

        /**
         * For UK live, the first range starts content tracking and later content ranges stop
         * tracking. Any ad range, first or not, then starts ad tracking, so a first range that is
         * an ad starts content and then ad tracking.
         */
        internal fun handleUKLiveTracking(isFirstRange: Boolean, kantarRange: KantarRange) {
            if (isFirstRange) {
                streamTracker?.startContentTracking(stream.attributeBuilder.contentAttributes)
            } else when (kantarRange) {
                is KantarRange.Content -> {
                    streamTracker?.stopTracking()
                }
                else -> Unit
            }

            when (kantarRange) {
                is KantarRange.Ad -> streamTracker?.startAdTracking(stream.attributeBuilder.buildAdAttributes(kantarRange))
                else -> Unit
            }
        }

        /**
         * For UK VOD, only the first range starts content tracking; later ranges, ads included,
         * leave the tracker unchanged.
         */
        internal fun handleUKVODTracking(isFirstRange: Boolean) {
            if (isFirstRange) {
                streamTracker?.startContentTracking(stream.attributeBuilder.contentAttributes)
            }
        }

        /**
         * A failure is logged with the stream ids and live flag, and a success stores the tracker
         * used by every later call.
         */
        internal fun initialize(): KantarInitResult {
            return repository.initialize(stream.site, stream.appName, stream.market, createPlaybackStateProvider())
                .also { result ->
                    when (result) {
                        is KantarInitResult.Failure -> {
                            telemetry?.logStreamAdapterCreationError(
                                stream.playbackId, stream.contentId, stream.streamMode.isLiveContent(), result.exception
                            )
                        }
                        is KantarInitResult.Success -> {
                            streamTracker = result.tracker
                        }
                    }
                }
        }

        suspend fun process() {
            val stateFlow = stream.kantarRangeStateDeferred.await()
            // Ends the collection once the stream has ended
            val streamEnded = stream.streamEndedDeferred
            val targetFlow = when {
                // If the stream has already ended, nothing is collected and process returns at
                // once.
                streamEnded.isCompleted -> emptyFlow()
                else -> channelFlow {
                    // Closing the channel once the stream ends finishes downstream collection,
                    // which lets process return.
                    launch {
                        streamEnded.join()
                        close()
                    }
                    stateFlow.collect {
                        try {
                            // A send after the close throws, and catching it keeps the upstream
                            // collection from failing the flow.
                            send(it)
                        } catch (e: ClosedSendChannelException) {
                            // The channel is closed once the stream has ended
                        }
                    }
                }
            }
            targetFlow
                .collectLatest { kantarRange ->
                    val firstRange = !hasTrackingStarted
                    hasTrackingStarted = true
                    if (firstRange) {
                        // The playhead is filled before initialize so the provider has values
                        // while the repository is set up; it is replaced below with the duration
                        // for the range type.
                        stream.playheadState.value = KantarPlayheadState(
                            position = kantarRange.position,
                            currentRangeDuration = kantarRange.totalContentDuration
                        )
                        // On failure this range is skipped, and later ranges carry on with a null
                        // tracker.
                        if (initialize() !is KantarInitResult.Success) return@collectLatest
                    }
                    stream.playheadState.value = KantarPlayheadState(
                        position = kantarRange.position,
                        currentRangeDuration = kantarRange.duration
                    )
                    when {
                        stream.isDomainUK && stream.isVODStream -> handleUKVODTracking(firstRange)
                        stream.isDomainUK && !stream.isVODStream -> handleUKLiveTracking(firstRange, kantarRange)
                        /*
                        *   Outside the UK domain:
                        *   Send content tracking when Kantar Range emits content
                        *   Send ad tracking when Kantar Range emits ads
                        * */
                        kantarRange is KantarRange.Content -> streamTracker?.startContentTracking(stream.attributeBuilder.contentAttributes)
                        kantarRange is KantarRange.Ad -> streamTracker?.startAdTracking(stream.attributeBuilder.buildAdAttributes(kantarRange))
                    }
                }
        }

        /**
         * Does nothing if the session never initialized successfully.
         */
        fun stop() {
            streamTracker?.stopTracking()
        }
    }
}
