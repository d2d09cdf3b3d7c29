/*
 * Starts at most one playback-info resolution per content id, records it in a concurrent map keyed
 * by that id, and hands a completed, unexpired result to a caller once. preload checks the map,
 * then creates a new session id, instrumentation flows, a start event and a map entry before the
 * resolver runs on the computation scheduler. Results come back on the main thread, where
 * onResolveResult drops any result whose session id no longer matches the map entry, then stores a
 * COMPLETED or FAILED copy and emits an end or failed event. consumePrefetchedPlayable removes the
 * entry whether or not it was usable, and release empties the map and cancels pending resolutions.
 */
package com.veltavo.player.preload

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PreloadEvent
import com.veltavo.player.common.events.PreloadEvent.PlaybackInfoResolutionPrefetchEndEvent
import com.veltavo.player.common.events.PreloadEvent.PlaybackInfoResolutionPrefetchFailedEvent
import com.veltavo.player.common.events.PreloadEvent.PlaybackInfoResolutionPrefetchStartEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.common.preload.PreloadLevel
import com.veltavo.player.common.preload.PreloadLevel.PREFETCH_PIR
import com.veltavo.player.errors.apiErrorMapper
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.instrumentation.model.MetadataOverride
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.preload.PreloadStatus.COMPLETED
import com.veltavo.player.preload.PreloadStatus.FAILED
import com.veltavo.player.preload.PreloadStatus.INITIATED
import com.veltavo.player.utils.DefaultTimestampProvider
import com.veltavo.player.utils.log.PLogger
import com.veltavo.player.utils.session.PlaybackSessionIdProvider
import com.veltavo.player.utils.session.PlaybackSessionIdType
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.rxjava3.kotlin.addTo

/**
 * A preloader is used to fetch Playable by invoking PlaybackInfoResolver and store the
 * result in memory to be used for starting the playback.
 */
class PreloadManager(
    override val playerId: PlayerId,
    private val playbackInfoResolver: PlaybackInfoResolver,
    private val capabilitiesProvider: CapabilitiesProvider,
    private val eventPublisher: EventPublisher,
    private val playerUserPreferenceManager: PlayerUserPreferenceManager,
    private val playbackSessionIdProvider: PlaybackSessionIdProvider
) : InstrumentedComponent {

    /**
     * Holds every resolver subscription so release can cancel them; clear, unlike dispose, leaves
     * the container able to accept subscriptions from later preloads.
     */
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /**
     * Content id to its latest PreloadInfo; entries are never mutated but replaced by copies, and
     * the session id in the entry identifies which resolution currently owns that id.
     */
    private val tracker = ConcurrentHashMap<String, PreloadInfo>()

    /**
     * Preload the [ContentMetadata]. For a given contentMetadata.id, a new call only has an
     * effect when no prefetch was initiated yet or the previous one failed.
     *
     * @param contentMetadata The content metadata we want to preload
     * @param preloadLevel The level to deduce which prefetch to use
     */
    fun preload(contentMetadata: ContentMetadata, preloadLevel: PreloadLevel) {
        // An entry in INITIATED or COMPLETED blocks a new start; no entry or a FAILED entry falls
        // through, and the new start overwrites the old entry.
        if (isPrefetchAlreadyInitiated(contentMetadata.id)) {
            // skip pir if already initiated
            PLogger.d("PIR prefetch already initiated for contentMetadata id: ${contentMetadata.id}")
            return
        } else {
            startPlaybackInfoResolverPrefetch(contentMetadata, preloadLevel)
        }
    }

    private fun startPlaybackInfoResolverPrefetch(
        contentMetadata: ContentMetadata,
        preloadLevel: PreloadLevel
    ) {
        // Each attempt gets its own PRELOAD session id, which onResolveResult later compares
        // against the tracker to discard results from superseded attempts.
        val preloadSessionId =
            playbackSessionIdProvider.startNewSession(PlaybackSessionIdType.PRELOAD)
        val metadataOverride = MetadataOverride(contentMetadata, preloadSessionId)

        instrumentationMonitor?.startFlow(
            LOG_TAG,
            "player.preload",
            metadataOverride = metadataOverride
        )

        // createdAt is taken when the prefetch starts, not when it completes, so the validity
        // window checked in isPlayableValid also counts the time the resolution took.
        val preloadInfo = PreloadInfo(
            playbackSessionId = preloadSessionId,
            contentMetadata = contentMetadata,
            preloadLevel = preloadLevel,
            status = mapOf(PREFETCH_PIR to INITIATED),
            createdAt = DefaultTimestampProvider.getNowMs()
        )

        // The start event is published before the entry is written to the tracker, so a listener
        // reacting to it synchronously would not yet find an INITIATED status.
        emit(
            PlaybackInfoResolutionPrefetchStartEvent(
                sessionId = preloadSessionId,
                contentMetadata = contentMetadata,
                preloadLevel = preloadLevel
            )
        )

        // keep track of the prefetch initiation to skip duplicated starts
        tracker[contentMetadata.id] = preloadInfo

        // get capabilities
        instrumentationMonitor?.startFlow(
            LOG_TAG,
            "capabilities",
            possibleParents = listOf("pir"),
            metadataOverride = metadataOverride
        )

        // Capabilities are read synchronously on the calling thread, inside the capabilities
        // instrumentation flow.
        val capabilities = capabilitiesProvider.getCapabilities()
        // Media capabilities depend on the network status value at this moment; a later network
        // change does not affect this prefetch.
        val deviceMediaCapabilities = capabilitiesProvider.getDeviceMediaCapabilities(
            PlayerGlobalScope.networkStatusMonitor.connectivityProvider.networkStatus().value
        )

        instrumentationMonitor?.completeFlow(
            flowName = "capabilities",
            metadataOverride = metadataOverride
        )

        // start prefetching the playback info resolver
        instrumentationMonitor?.startFlow(
            LOG_TAG,
            "pir",
            possibleParents = listOf("player.preload"),
            metadataOverride = metadataOverride
        )

        // Both callbacks run on the main thread, so tracker updates from results happen there;
        // stream errors are wrapped into ResolverResult.Error so success and failure share the
        // session check in onResolveResult.
        val disposable = playbackInfoResolver
            .resolve(
                contentMetadata,
                capabilities,
                deviceMediaCapabilities,
                preloadSessionId,
                false,
                userPreferences = playerUserPreferenceManager.getCurrentPlayerUserPreferencesData()
            )
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { resolverResult -> onResolveResult(preloadInfo, resolverResult, metadataOverride) },
                { error ->
                    onResolveResult(preloadInfo, ResolverResult.Error(error = error), metadataOverride)
                }
            )
        (disposable).addTo(disposables)
    }

    /**
     * Get the already prefetched [Playable] for the given [contentMetadataId] and remove it
     * from the prefetch tracker.
     *
     * @param contentMetadataId The content ID of the metadata
     *
     * @returns a [PrefetchedPlayable] instance, or null if there is no valid completed prefetch
     */
    fun consumePrefetchedPlayable(contentMetadataId: String): PrefetchedPlayable? {
        // Null here means the id was never preloaded, was already consumed, or was cleared by
        // release.
        val preloadInfo = tracker[contentMetadataId]

        val result = if (preloadInfo != null) {
            val status = getPreloadStatusOrNull(contentMetadataId)

            val output = when {
                status == COMPLETED && preloadInfo.playable != null && isPlayableValid(preloadInfo) -> {
                    PrefetchedPlayable(
                        playbackSessionId = preloadInfo.playbackSessionId,
                        playable = preloadInfo.playable
                    )
                }
                else -> null
            }
            // remove item from store always
            cleanupPreloadInfo(preloadInfo.contentMetadata.id)
            // The entry is removed even when output is null, so consuming an INITIATED prefetch
            // causes its later result to be dropped by the session check, and a FAILED or expired
            // entry no longer blocks a fresh preload.
            output
        } else {
            null
        }

        return result
    }

    fun getPreloadStatusOrNull(
        contentMetadataId: String,
        preloadLevel: PreloadLevel? = null
    ): PreloadStatus? {
        // PREFETCH_PIR is the only level this class writes into the status map, so asking for any
        // other level returns null.
        val level = preloadLevel ?: PREFETCH_PIR

        // Null when there is no entry or no status stored for the level.
        val preloadInfo = tracker[contentMetadataId]?.status?.get(level)

        return preloadInfo
    }

    /**
     * Clearing the tracker first makes any result already queued fail the session check in
     * onResolveResult; clearing disposables then cancels resolutions still running.
     */
    fun release() {
        tracker.clear()
        disposables.clear()
    }

    private fun emit(event: PreloadEvent) {
        eventPublisher.publishEvent(event)
    }

    private fun onResolveResult(
        preloadInfo: PreloadInfo,
        resolverResult: ResolverResult,
        metadataOverride: MetadataOverride
    ) {
        // Stale-result guard: if attempt A's entry was consumed and attempt B then started for the
        // same id, A's late result carries A's session id, which differs from B's, and is ignored.
        if (tracker[preloadInfo.contentMetadata.id]?.playbackSessionId != preloadInfo.playbackSessionId) return
        when (resolverResult) {
            is ResolverResult.Success -> {
                onSuccessfulResolve(preloadInfo.contentMetadata.id, resolverResult, metadataOverride)
            }

            is ResolverResult.Error -> {
                onFailedResolve(preloadInfo.contentMetadata.id, resolverResult, metadataOverride)
            }
        }
    }

    private fun onSuccessfulResolve(
        contentMetadataId: String,
        result: ResolverResult.Success,
        metadataOverride: MetadataOverride
    ) {
        // Reads the entry again from the tracker instead of using the captured one, so the copy is
        // made from whatever is currently stored.
        val preloadInfo = tracker[contentMetadataId]

        if (preloadInfo != null) {
            // The copy keeps session id, createdAt and level; inside apply, playbackSessionId and
            // preloadLevel refer to this new copy.
            preloadInfo.copy(
                playable = result.playable,
                status = mapOf(PREFETCH_PIR to COMPLETED)
            ).apply {
                instrumentationMonitor?.completeFlow(
                    flowName = "pir",
                    metadataOverride = metadataOverride
                )

                // Stored before the end event is emitted, so a listener reacting to it sees
                // COMPLETED and can consume the playable.
                tracker[contentMetadataId] = this
                emit(
                    PlaybackInfoResolutionPrefetchEndEvent(
                        sessionId = playbackSessionId,
                        playable = result.playable,
                        preloadLevel = preloadLevel
                    )
                )
                instrumentationMonitor?.completeFlow(
                    flowName = "player.preload",
                    metadataOverride = metadataOverride
                )
            }
        }
    }

    private fun onFailedResolve(
        contentMetadataId: String,
        error: ResolverResult.Error,
        metadataOverride: MetadataOverride
    ) {
        val preloadInfo = tracker[contentMetadataId]

        if (preloadInfo != null) {
            // Marking FAILED lets the next preload for this id restart, because
            // isPrefetchAlreadyInitiated then returns false.
            preloadInfo.copy(
                status = mapOf(PREFETCH_PIR to FAILED),
                error = error.error
            ).apply {
                // The resolver error may carry no throwable, so a substitute is built to satisfy
                // the failure cause.
                instrumentationMonitor?.failFlow(
                    flowName = "pir",
                    failureCause = error.error
                        ?: Throwable("PlaybackInfoResolution failed without a throwable."),
                    isRecoverable = false,
                    metadataOverride = metadataOverride
                )

                // The failed entry stays until it is consumed, which returns null and removes it,
                // or until a new preload replaces it.
                tracker[contentMetadataId] = this

                emit(
                    PlaybackInfoResolutionPrefetchFailedEvent(
                        sessionId = playbackSessionId,
                        contentMetadataId = preloadInfo.contentMetadata.id,
                        errorEvent = createPlaybackStateErrorEvent(error)
                    )
                )

                instrumentationMonitor?.failFlow(
                    flowName = "player.preload",
                    failureCause = error.error
                        ?: Throwable("PlaybackInfoResolution Prefetch failed without a throwable."),
                    isRecoverable = false,
                    metadataOverride = metadataOverride
                )
            }
        }
    }

    private fun createPlaybackStateErrorEvent(error: ResolverResult.Error): PlaybackStateEvent.ErrorEvent {
        // The error code from apiErrorMapper is passed together with the original error to build
        // the classified error event.
        val errorCode = apiErrorMapper(error).errorCode

        return PlaybackInfoResolutionHelpers.createErrorEventWithClassification(errorCode, error)
    }

    /**
     * True means preload should skip; only an existing entry whose status is not FAILED counts as
     * initiated.
     */
    private fun isPrefetchAlreadyInitiated(contentMetadataId: String): Boolean =
        tracker[contentMetadataId] != null &&
            getPreloadStatusOrNull(contentMetadataId, PREFETCH_PIR) != FAILED

    private fun isPlayableValid(preloadInfo: PreloadInfo): Boolean {
        val timeUntilExpiration =
            FeatureConfigProvider.playerPreloadConfig.pirPrefetchValidTimeMs

        // Strictly less than: with a valid time of 60000 ms and createdAt 1000, at now 50000 the
        // age 49000 is valid, while at now 61000 the age 60000 is already expired.
        return DefaultTimestampProvider.getNowMs() - preloadInfo.createdAt < timeUntilExpiration
    }

    private fun cleanupPreloadInfo(contentMetadataId: String) {
        tracker.remove(contentMetadataId)
    }

    private companion object {
        /**
         * Passed as the owner name when starting instrumentation flows.
         */
        private const val LOG_TAG = "PreloadManager"
    }

    /**
     * Immutable snapshot of one prefetch; playable is set only on success and error only on
     * failure, each through a copy.
     */
    data class PreloadInfo(
        val playbackSessionId: String,
        val contentMetadata: ContentMetadata,
        val preloadLevel: PreloadLevel,
        val status: Map<PreloadLevel, PreloadStatus>,
        val createdAt: Long,
        val playable: Playable? = null,
        val error: Throwable? = null
    )
}
