/*
 * Sends pause, resume, complete and skip tracking beacons for targeted promos by reading the
 * player's RxJava event streams as coroutine flows. On construction the plugin starts two
 * coroutines in its own scope. One waits for the player-destroyed signal and then cancels the
 * scope. The other builds shared playback-state, active-range and progress flows, feeds them to
 * three listeners and collects the listeners merged. Each listener combines playback events with
 * the current range and keeps local state so it does not repeat a beacon, and every beacon goes
 * out through sendBeacon.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.sdk.playerservices.getPlayerDestroyedObservable
import com.veltavo.adtech.sdk.playerservices.transformLatestStream
import com.veltavo.adtech.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.ssaibeaconing.module.SsaiClientSideBeaconRepository
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.ChapterRange
import com.veltavo.player.common.models.timeline.PromoBreakRange
import com.veltavo.player.common.models.timeline.TargetedPromoRange
import com.veltavo.player.common.plugin.Plugin
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.awaitSingle
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import kotlinx.coroutines.flow.scan

private const val SEEK_DESTINATION_EPSILON = 500L

/**
 * Emits each value paired with the one before it, so a, b, c gives (a, b) then (b, c). scan first
 * emits its (null, null) seed and then (null, a), and the filter drops both. A flow with a single
 * value therefore emits nothing, and the !! casts never see null.
 */
fun <T : Any> Flow<T>.withPrevious(): Flow<Pair<T, T>> = scan(Pair<T?, T?>(null, null)) { previous, current ->
    previous.second to current
}.filter { it.first != null }.map { it.first!! to it.second!! }

/**
 * Takes the dispatcher for its coroutines and a scheduler provider for RxJava work. Both have
 * defaults, so a caller can pass only the event consumer and the beacon repository.
 */
class PromoEventBeaconingPlugin(
    private val eventConsumer: EventConsumer,
    private val ssaiClientSideBeaconRepository: SsaiClientSideBeaconRepository,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val rxSchedulerProvider: SchedulerProvider = SchedulerProvider.default
) : Plugin {

    override val name: String = "promo-event-beacons-plugin"
    override val version: String = "1.0.0"

    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the other, and
     * cancelling this scope stops both.
     */
    private val pluginScope = CoroutineScope(SupervisorJob() + dispatcher)

    // The player's event streams are RxJava 3; this runs their callbacks on the provider's scheduler.
    private val computation = Schedulers.from { rxSchedulerProvider.computation().scheduleDirect(it) }

    init {
        Timber.d("Initializing PromoEventBeaconingPlugin")

        // Suspends until the first player-destroyed signal, then cancels pluginScope, which also
        // ends the listener coroutine launched below.
        pluginScope.launch {
            eventConsumer.getPlayerDestroyedObservable()
                .take(1)
                .awaitSingle()
            Timber.d("Releasing PromoEventBeaconingPlugin resources")
            pluginScope.cancel()
        }

        // Inside the block, merge runs the three listeners concurrently under one coroutineScope,
        // so they share a lifetime and are cancelled together.
        pluginScope.launch {
            transformLatestStream<Unit>(eventConsumer, computation) { _, _, _ ->
                coroutineScope {
                    // Awaited first because stateIn suspends until the first play, pause or seek
                    // event, so no listener starts before that. The single StateFlow also lets the
                    // play/pause and skip listeners share one upstream subscription.
                    val playbackStateFlow = flowPlaybackState(this)
                    val activeRangeChangeFlow = eventConsumer.activeRangeChangeObservable.asFlow()
                    val playbackProgressFlow = eventConsumer.playbackProgressObservable.asFlow()
                    merge(
                        listenPlayerEvents(playbackStateFlow, activeRangeChangeFlow),
                        listenPromoCompleteEvents(playbackProgressFlow, activeRangeChangeFlow),
                        listenSkipEvents(playbackStateFlow, activeRangeChangeFlow)
                    ).collect()
                }
            }.collect()
        }
    }

    /**
     * Keeps only pause, play, seek-start and seek-end events, moves them onto the computation
     * scheduler and exposes them as a StateFlow tied to the given scope. As a StateFlow it holds
     * only the latest event and skips an event equal to the one it already holds.
     */
    private suspend fun flowPlaybackState(scope: CoroutineScope): StateFlow<PlaybackStateEvent> {
        val playbackStateEvents = eventConsumer.playbackStateEventsObservable
            .filter {
                it is PlaybackStateEvent.PausedEvent ||
                        it is PlaybackStateEvent.PlayingEvent ||
                        it is PlaybackStateEvent.SeekEndEvent ||
                        it is PlaybackStateEvent.SeekStartEvent
            }
            .observeOn(computation)
        return playbackStateEvents.asFlow().stateIn(scope)
    }

    /**
     * Sends resume beacons when playback starts and pause beacons when it pauses, but only while
     * the playhead is inside the current promo's break.
     */
    private fun listenPlayerEvents(
        playbackStateFlow: Flow<PlaybackStateEvent>,
        activeRangeChangeFlow: Flow<ActiveRangeChangeEvent>
    ): Flow<Unit> {
        // Only react once per targeted promo range
        val promoRangeFlow = activeRangeChangeFlow
            .filter { it.range is TargetedPromoRange }
            .map { it.range to it }
            .distinctUntilChanged { prev, curr -> prev.first == curr.first }
            .map { it.second }

        // preventDuplicateEvents treats two Playing or two Paused events in a row as the same, so
        // only a switch between playing and paused passes, whatever the playhead.
        val playBackEventFlow = playbackStateFlow
            .filter { it is PlaybackStateEvent.PlayingEvent || it is PlaybackStateEvent.PausedEvent }
            .onEach { Timber.d("Playback state: $it") }
            .distinctUntilChanged { prev, curr -> preventDuplicateEvents(prev, curr) }

        // Local state for this listener. combine runs its lambda one call at a time, so the
        // variable needs no locking.
        var lastHandledEvent: PlaybackStateEvent? = null

        // combine waits until both flows have a value, then reruns with the latest of each
        // whenever either one emits.
        return combine(playBackEventFlow, promoRangeFlow) { event, rangeChange ->
            // A re-run caused only by a new promo range carries an already handled playback event.
            if (event === lastHandledEvent) {
                return@combine
            }
            lastHandledEvent = event
            val targetedPromoRange = rangeChange.range as TargetedPromoRange
            // Activity is judged against the parent break, not the promo itself. The parent must
            // be a PromoBreakRange, or the cast throws.
            val promoBreakRange = rangeChange.range.parent as PromoBreakRange
            val promoStart = promoBreakRange.startTimeMs.value
            val promoEnd = (promoBreakRange.startTimeMs + promoBreakRange.durationMs).value
            val playhead = event.playheadData.streamPlayheadMs.value
            // Half-open range: a break starting at 10000 with duration 30000 covers 10000 through
            // 39999, so a pause at 40000 sends nothing.
            val isActivePromo = playhead in promoStart until promoEnd

            Timber.d("Playback event: $event, PromoBreak: ${promoBreakRange.getData().id}, isActivePromo: $isActivePromo")
            if (!isActivePromo) {
                Timber.d("Promo not active for playhead: ${event.playheadData.streamPlayheadMs}")
                return@combine
            }

            // Playing maps to the promo's resume URLs and Paused maps to its pause URLs. Missing
            // data or a missing beacon list sends nothing.
            val beaconUrls = if (event is PlaybackStateEvent.PlayingEvent) {
                targetedPromoRange.getData()?.beacons?.resumes
            } else {
                targetedPromoRange.getData()?.beacons?.pauses
            }
            Timber.d("Sending beacons: $beaconUrls for event: ${event::class.simpleName}")
            beaconUrls?.forEach { url ->
                val beacon = if (event is PlaybackStateEvent.PlayingEvent) {
                    LinearAdBeacon.Resume(Http.Url(url))
                } else {
                    LinearAdBeacon.Pause(Http.Url(url))
                }
                Timber.d("Sending beacon: $beacon for url: $url")
                sendBeacon(beacon)
            }
        }
    }

    /**
     * Sends a promo's complete beacons once, the first time playback progress reaches the end of
     * that promo itself, not the end of its break.
     */
    private fun listenPromoCompleteEvents(
        playbackProgressFlow: Flow<PlaybackProgressEvent>,
        activeRangeChangeFlow: Flow<ActiveRangeChangeEvent>
    ): Flow<Unit> {
        // A chapter entered other than at its start (a seek out of the promo) stops the promo's
        // progress from completing it.
        val promoRangeFlow = activeRangeChangeFlow
            .filter { it.range is TargetedPromoRange || (it.range is ChapterRange && !it.atRangeStart) }
            .map { it.range to it }
            .distinctUntilChanged { prev, curr -> prev.first == curr.first }
            .map { it.second }

        // Entering a different promo clears the completed mark. Coming back to the same promo
        // keeps the mark, so its completes are not sent again.
        var activePromoRange: TargetedPromoRange? = null
        var completedPromoRange: TargetedPromoRange? = null

        return combine(playbackProgressFlow.distinctUntilChanged(), promoRangeFlow) { progress, rangeChange ->
            val targetedPromoRange = rangeChange.range as? TargetedPromoRange ?: return@combine
            if (activePromoRange != targetedPromoRange) {
                activePromoRange = targetedPromoRange
                completedPromoRange = null
            }
            val promoEnd = (targetedPromoRange.startTimeMs + targetedPromoRange.durationMs).value
            // Example: a promo at 10000 with duration 15000 ends at 25000. Progress at 24999 sends
            // nothing; progress at 25000 sends the completes and marks the promo done, and later
            // progress sends no more.
            if (completedPromoRange == targetedPromoRange || progress.playheadData.streamPlayheadMs.value < promoEnd) {
                return@combine
            }
            completedPromoRange = targetedPromoRange
            val completes = targetedPromoRange.getData()?.beacons?.completes
            Timber.d("Sending complete beacons: $completes")
            completes?.forEach { url ->
                sendBeacon(LinearAdBeacon.Complete(Http.Url(url)))
            }
        }
    }

    /**
     * Sends a promo's skip beacons when a seek carries the playhead out of a promo and past its
     * break's end into a chapter.
     */
    private fun listenSkipEvents(
        playbackStateFlow: Flow<PlaybackStateEvent>,
        activeRangeChangeFlow: Flow<ActiveRangeChangeEvent>
    ): Flow<Unit> {
        val seekStartFlow = playbackStateFlow
            .filter { it is PlaybackStateEvent.SeekStartEvent }
            .map { it as PlaybackStateEvent.SeekStartEvent }
        val seekEndFlow = playbackStateFlow
            .filter { it is PlaybackStateEvent.SeekEndEvent }
            .map { it as PlaybackStateEvent.SeekEndEvent }
        // zip matches seek starts and seek ends in arrival order, pairing the n-th of each.
        val promoSkipEvent = seekStartFlow.zip(seekEndFlow) { seekStart, seekEnd ->
            SeekRequestEvent(seekStart, seekEnd)
        }

        // Pairs of (previous, current) range changes
        val rangeTransitions = activeRangeChangeFlow
            .filter { it.range is TargetedPromoRange || it.range is ChapterRange }
            .map { it.range to it }
            .distinctUntilChanged { prev, curr -> prev.first == curr.first }
            .map { it.second }
            .withPrevious()

        // Reruns when either a new seek pair or a new range transition arrives, each time using
        // the latest value of the other flow.
        return combine(promoSkipEvent, rangeTransitions) { seekRequest, (previous, current) ->
            val startPosition = seekRequest.startPosition
            val actualEndPosition = seekRequest.actualEndPosition
            // A skip is a seek from a promo into a chapter past the promo's end
            if (previous.range !is TargetedPromoRange || current.range !is ChapterRange) {
                return@combine
            }
            val targetedPromoRange = previous.range as TargetedPromoRange
            val promoBreakRange = targetedPromoRange.parent
            val promoEndTime = (promoBreakRange.startTimeMs + promoBreakRange.durationMs).value
            Timber.d("Promo end time: $promoEndTime, seek start: $startPosition, seek end: $actualEndPosition")
            // The break end must lie within the seek. With a break ending at 40000, a seek from
            // 15000 to 60000 sends skips, while a backward seek from 15000 to 5000 gives an empty
            // range and sends none.
            if (promoEndTime !in startPosition..actualEndPosition) {
                return@combine
            }
            // Errors thrown while reading the promo data or building the beacons are logged here
            // instead of failing the merged listener flow.
            try {
                val data = targetedPromoRange.getData()
                Timber.d("Sending Skip beacons: ${data?.beacons?.skips} for event: ${seekRequest::class.simpleName}")
                data?.beacons?.skips?.forEach { url ->
                    Timber.d("Sending skip beacon url: $url")
                    sendBeacon(LinearAdBeacon.Skip(Http.Url(url)))
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to get promo data for skip beacon")
            }
        }
    }

    /**
     * Returns true when both events are Playing or both are Paused, which distinctUntilChanged
     * reads as a repeat to drop.
     */
    private fun preventDuplicateEvents(prev: PlaybackStateEvent, curr: PlaybackStateEvent): Boolean {
        return prev is PlaybackStateEvent.PlayingEvent && curr is PlaybackStateEvent.PlayingEvent ||
                prev is PlaybackStateEvent.PausedEvent && curr is PlaybackStateEvent.PausedEvent
    }

    /**
     * The request is subscribed without keeping its Disposable, so cancelling the plugin scope
     * does not stop it. onErrorReturn logs a failure and turns it into a ClientError result, so
     * subscribe has no error left to report.
     */
    private fun sendBeacon(linearAdBeacon: LinearAdBeacon) {
        ssaiClientSideBeaconRepository.sendBeacon(linearAdBeacon)
            .onErrorReturn { e ->
                Timber.e(e, "Failed to send beacon $linearAdBeacon")
                SsaiClientSideBeaconRepository.BeaconResult.ClientError(e)
            }
            .subscribe()
    }

    /**
     * Pairs one seek start with its seek end. Each position is read from the stream playhead
     * recorded on its own event.
     */
    data class SeekRequestEvent(
        private val seekStartEvent: PlaybackStateEvent.SeekStartEvent,
        private val seekEndEvent: PlaybackStateEvent.SeekEndEvent
    ) {
        val actualEndPosition: Long
            get() = seekEndEvent.currentPlayheadData.streamPlayheadMs.value

        val startPosition: Long
            get() = seekStartEvent.currentPlayheadData.streamPlayheadMs.value
    }
}
