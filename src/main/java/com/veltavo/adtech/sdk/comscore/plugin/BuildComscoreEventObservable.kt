/*
 * Turns the player's lifecycle, playback-state, progress and range-change streams into one ordered
 * stream of Comscore plugin output events. Several detector streams and the lifecycle stream are
 * merged. Each item they emit is mapped to a list of output events by the transform helpers, and
 * the lists are flattened in order. Consecutive repeats are then dropped: media-changed events are
 * compared by ad indices, and all other events by equality. Ad metadata comes from blocking on the
 * Single data lookups for an ad range and its parent break, so those transforms run on the
 * emitting thread. Lookup errors are logged and give an empty or shortened list instead of an
 * error.
 */
package com.veltavo.adtech.sdk.comscore.plugin

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.filterEmpty
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.sdk.comscore.adapter.ComscorePluginOutputEvent
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreAdMetadata
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreAdMetadataFactory
import com.veltavo.adtech.sdk.playerservices.getDataRx
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.ChapterRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * Each merged item becomes a list of output events, and concatMapIterable flattens those lists in
 * order. For example, a PlaybackSessionEndEvent yields End followed by EndPlaybackSession. Any
 * type not matched in the when yields an empty list, so it emits nothing.
 */
internal fun buildComscoreEventObservable(
    inputEvents: EventConsumer,
    adMetadataFactory: ComscoreAdMetadataFactory,
    streamType: StreamType
): Observable<ComscorePluginOutputEvent> =
    Observable.merge(
        listOf(
            inputEvents.lifecycleEventObservable,
            detectSessionEnded(inputEvents),
            detectMediaSeek(inputEvents, streamType.isLive),
            detectMediaChange(inputEvents),
            detectMediaFirstFrame(inputEvents),
            detectMediaStartPosition(inputEvents),
            detectMediaPlaying(inputEvents)
        )
    )
    .map { event: Any ->
        when (event) {
            is MediaFirstFrame -> event.transformFirstFrame(adMetadataFactory, streamType)
            is MediaChangeState -> event.transformMediaChange(adMetadataFactory)
            is PlaybackStateEvent.PausedEvent -> listOf<ComscorePluginOutputEvent>(ComscorePluginOutputEvent.NotifyStateChange.Pause)
            is LifecycleEvent.OnDestroy -> listOf<ComscorePluginOutputEvent>(ComscorePluginOutputEvent.EndPlaybackSession)
            is PlaybackStateEvent.PlaybackSessionEndEvent -> listOf<ComscorePluginOutputEvent>(
                ComscorePluginOutputEvent.NotifyStateChange.End,
                ComscorePluginOutputEvent.EndPlaybackSession
            )
            is PlaybackStateEvent.PlaybackCompleteEvent -> listOf<ComscorePluginOutputEvent>(ComscorePluginOutputEvent.NotifyStateChange.End)
            is PlaybackStateEvent.SeekStartEvent -> if (event.seekInitiator == SeekInitiator.USER || streamType.isLive) {
                // SeekStart is reported only for user-initiated seeks, or for any seek on a live
                // stream. Other seeks map to an empty list, and SeekEndEvent never produces
                // output.
                listOf<ComscorePluginOutputEvent>(ComscorePluginOutputEvent.NotifyStateChange.SeekStart)
            } else {
                emptyList()
            }
            is PlaybackStateEvent.SeekEndEvent -> emptyList<ComscorePluginOutputEvent>()
            is PlaybackStateEvent.BufferingStartEvent -> listOf<ComscorePluginOutputEvent>(ComscorePluginOutputEvent.NotifyStateChange.BufferStart)
            is PlaybackStateEvent.BufferingEndEvent -> listOf<ComscorePluginOutputEvent>(ComscorePluginOutputEvent.NotifyStateChange.BufferStop)
            is MediaStartPosition -> event.transformMediaStartPosition(streamType)
            is MediaPlaying -> listOf<ComscorePluginOutputEvent>(ComscorePluginOutputEvent.NotifyStateChange.Play)
            else -> emptyList()
        }.toOptionalResult()
    }
        .filterEmpty()
        .concatMapIterable { it }
        .doOnNext {
            // Logs every flattened output event before the duplicate filtering below, so the log
            // can show events that are never emitted.
            Timber.tag("AdTechSdk").d("buildComscoreEventObservable emitting: $it")
        }
        .publish { shared ->
            val mediaChanged =
                shared.ofType(ComscorePluginOutputEvent.NotifyMediaChanged::class.java).distinctUntilChanged { left, right ->
                    mediaChangedComparer(left, right)
                }
            // Each branch is filtered on its own. A Play event between two SetContentMetadata
            // events therefore does not stop the second SetContentMetadata from being dropped. Two
            // Play events in a row collapse to one, even if they come from different detectors.
            val other = shared.filter { it !is ComscorePluginOutputEvent.NotifyMediaChanged }.distinctUntilChanged()

            // Both branches read from the same published upstream, so the upstream is subscribed
            // only once.
            Observable.merge(mediaChanged, other)
        }

fun detectMediaFirstFrame(inputEvents: EventConsumer): Observable<MediaFirstFrame> {
    // Only the first active range change is taken, after which the stream completes. Later range
    // changes are handled by detectMediaChange.
    return inputEvents.rangeChangeObservable.ofType(RangeChangeEvent.ActiveRangeChangeEvent::class.java).take(1L).map { change -> MediaFirstFrame(change) }
}

fun detectMediaStartPosition(inputEvents: EventConsumer): Observable<MediaStartPosition> {
    // Each playback-state event is paired with the latest active range change. Playing events that
    // arrive before any range change are dropped by withLatestFrom. distinctUntilChanged drops a
    // pair only when both the playing event and the range change equal the previous pair.
    return inputEvents.playbackStateEventsObservable.withLatestFrom(
        inputEvents.rangeChangeObservable.ofType(RangeChangeEvent.ActiveRangeChangeEvent::class.java)
    ) { playback: PlaybackStateEvent, change: RangeChangeEvent.ActiveRangeChangeEvent -> playback to change }
        .filter { (playback, _) -> playback is PlaybackStateEvent.PlayingEvent }
        .distinctUntilChanged()
        .map { (playback, activeRangeChange) ->
            MediaStartPosition(
                activeRangeChange,
                playback
            )
        }
}

/**
 * A state is emitted when the active range changes. It records the progress at that moment,
 * whether the stream playhead moved backward, and whether the move was chapter to chapter. Leading
 * chapter states are skipped. The counter is shared between skipWhile and map.
 */
fun detectMediaChange(inputEvents: EventConsumer): Observable<MediaChangeState> {
    // Counts the leading chapter changes and the media changes emitted after them
    val componentsChangeEvents: AtomicInteger = AtomicInteger(0)
    // scan emits its empty seed first, and skip(1) removes it. Every state built by scan after
    // that has both progress and change set.
    return Observable
        .combineLatest(
            sequencedActiveRangeChangeObservable(inputEvents),
            inputEvents.playbackProgressObservable
        ) { activeRangeChangeEvent: RangeChangeEvent.ActiveRangeChangeEvent, playbackProgressEvent: PlaybackProgressEvent ->
            Pair(playbackProgressEvent, activeRangeChangeEvent)
        }
        .scan(InitialMediaState()) { acc, (progressEvent, changeEvent) ->
            val isProgressingBackward = acc.change?.playheadData?.let { playheadData ->
                playheadData.streamPlayheadMs > changeEvent.playheadData.streamPlayheadMs
            } == true
            // This is false for the first real change, because the seed has no range. It is true
            // only when the previous range and the new range are both ChapterRange.
            val chapterToChapter = (acc.change?.range is ChapterRange) && (changeEvent.range is ChapterRange)
            // Progress ticks that arrive with the same range change keep the accumulated state.
            // The recorded progress therefore stays the one captured at the moment of the change.
            if (acc.change == changeEvent) {
                acc
            } else {
                // isProgressingBackward compares stream playheads. For example, a previous change
                // at 90000 ms and a new one at 30000 ms gives true.
                InitialMediaState(progressEvent, changeEvent, isProgressingBackward, chapterToChapter)
            }
        }
        .skip(1L)
        .distinctUntilChanged { m1, m2 -> m1.change == m2.change }
        .skipWhile { initialMediaState ->
            if (initialMediaState.change?.range is ChapterRange) {
                // Each leading chapter state is counted and skipped. Once a non-chapter state
                // arrives, skipWhile lets every later state through, including later chapters.
                componentsChangeEvents.incrementAndGet()
                true
            } else {
                false
            }
        }
        .map { initialMediaState ->
            if (initialMediaState.change != null && initialMediaState.progress != null) {
                // The counter reaches exactly 1 only when no chapter was skipped and this is the
                // first state let through. Starting on an ad gives 1, so the result is true. A
                // chapter followed by an ad gives 1 then 2, so the result is false.
                val isStartingFromAdBreak = componentsChangeEvents.incrementAndGet() == 1
                MediaChangeState(
                    initialMediaState.change,
                    isStartingFromAdBreak,
                    initialMediaState.isProgressingBackward,
                    initialMediaState.chapterToChapter
                )
            } else {
                // filterEmpty drops states that lack a change or progress.
                null
            }.toOptionalResult()
        }
        .filterEmpty()
}

fun detectMediaPlaying(inputEvents: EventConsumer): Observable<MediaPlaying> {
    // combineLatest re-emits whenever either side changes. A new range arriving while the last
    // state is Playing therefore forms a new pair and yields Play.
    return Observable
        .combineLatest(
            inputEvents.rangeChangeObservable.ofType(RangeChangeEvent.ActiveRangeChangeEvent::class.java),
            inputEvents.playbackStateEventsObservable
        ) { change: RangeChangeEvent.ActiveRangeChangeEvent, playback: PlaybackStateEvent -> Pair(playback, change) }
        .filter { (playback, _) -> playback is PlaybackStateEvent.PlayingEvent }
        .distinctUntilChanged()
        // Skip the initial playing event
        .skip(1)
        .map { (playback, _) -> MediaPlaying(playback) }
}

fun detectMediaSeek(inputEvents: EventConsumer, isLive: Boolean): Observable<PlaybackStateEvent> {
    // scan also emits the seed SeekState, and its output passes through the same filter. Only
    // states whose output is present are forwarded.
    return inputEvents.playbackStateEventsObservable
        .scan(SeekState(isLive = isLive)) { state, event -> state.step(event) }
        .map { it.output.toOptionalResult() }
        .filterEmpty()
}

fun detectSessionEnded(inputEvents: EventConsumer): Observable<OptionalResult<PlaybackStateEvent.PlaybackSessionEndEvent>> {
    // Every session-end event is wrapped in an OptionalResult before being emitted.
    return inputEvents.playbackStateEventsObservable.ofType(PlaybackStateEvent.PlaybackSessionEndEvent::class.java).map { it.toOptionalResult() }
}

/**
 * An observable tracking active range change. Active means the one currently playing
 * content from.
 * Range changes are only emitted while playback is not buffering; a range change that arrives
 * during buffering is emitted once buffering ends.
 */
fun sequencedActiveRangeChangeObservable(inputEvents: EventConsumer): Observable<RangeChangeEvent.ActiveRangeChangeEvent> {
    // Reads true after BufferingStart and false after BufferingEnd, starting at false.
    // replay(1).refCount lets subscribers that join late get the current value.
    val isBuffering = Observable.merge(
        inputEvents.playbackStateEventsObservable.filter { it is PlaybackStateEvent.BufferingStartEvent }.map { true },
        inputEvents.playbackStateEventsObservable.filter { it is PlaybackStateEvent.BufferingEndEvent }.map { false }
    )
        .startWithItem(false)
        .distinctUntilChanged()
        .replay(1).refCount()
    // A range change that arrives while buffering maps to null and is dropped. When buffering
    // ends, combineLatest emits that latest change again. A change that was already emitted is
    // re-emitted after every buffering end; detectMediaChange keeps its state unchanged for a
    // repeated change.
    return Observable.combineLatest(
        inputEvents.rangeChangeObservable.ofType(RangeChangeEvent.ActiveRangeChangeEvent::class.java),
        isBuffering
    ) { activeRangeChangeEvent: RangeChangeEvent.ActiveRangeChangeEvent, isBufferingFollowingRangeChange: Boolean ->
        if (isBufferingFollowingRangeChange) {
            null
        } else {
            activeRangeChangeEvent
        }.toOptionalResult()
    }
        .filterEmpty()
}

/**
 * Builds a core AdBreak from break data, using a zero start position. A missing splice event id
 * becomes an empty string. Every child is cast to LinearAdRange, so any other child type throws,
 * and the callers' try blocks log that error. Each child ad takes its id and type from the single
 * linearAdData passed in.
 */
fun AdBreakRange.toCore(adBreakData: AdBreakData, linearAdData: LinearAdData): AdBreak {
    val spliceEventId = adBreakData.spliceEventId ?: ""
    return AdBreak(
        spliceEventId,
        adBreakData.id,
        children.map { range ->
            val linearAdRange = range as LinearAdRange
            LinearAd(
                duration = Playback.Duration(linearAdRange.durationMs.value),
                timeOffset = Playback.Position(0L),
                adId = linearAdData.adId,
                type = linearAdData.type.toVendorAdType()
            )
        },
        Playback.Duration(durationMs.value),
        Playback.Position(0L),
        adBreakData.type.toVendorAdType(),
        adBreakData.position,
        AdBreak.Events(
            adBreakData.beacons.impression,
            adBreakData.beacons.complete
        ),
        0,
        false
    )
}

/**
 * This is a one-to-one enum mapping. Because the when is an expression, adding a constant to
 * AdBreakData.AdBreakType breaks compilation until it is mapped here.
 */
fun AdBreakData.AdBreakType.toVendorAdType(): AdBreak.AdBreakType =
    when (this) {
        AdBreakData.AdBreakType.PREROLL -> AdBreak.AdBreakType.PREROLL
        AdBreakData.AdBreakType.MIDROLL -> AdBreak.AdBreakType.MIDROLL
        AdBreakData.AdBreakType.POSTROLL -> AdBreak.AdBreakType.POSTROLL
        AdBreakData.AdBreakType.SIDECAR -> AdBreak.AdBreakType.SIDECAR
        AdBreakData.AdBreakType.UNKNOWN -> AdBreak.AdBreakType.UNKNOWN
    }

/**
 * One-to-one mapping that must stay exhaustive over LinearAdData.Type, like the ad break mapping
 * above.
 */
fun LinearAdData.Type.toVendorAdType(): LinearAd.Type =
    when (this) {
        LinearAdData.Type.AD -> LinearAd.Type.AD
        LinearAdData.Type.KIDS_BUMPER -> LinearAd.Type.KIDS_BUMPER
        LinearAdData.Type.FILLER -> LinearAd.Type.FILLER
        LinearAdData.Type.SPONSOR -> LinearAd.Type.SPONSOR
    }

/**
 * Zips the ad's data with its parent break's data, then builds the metadata and an AdState. The
 * AdState getters are computed on each access. adIndexInBreak uses indexOf, which gives -1 if this
 * range is not among the break's children. Errors are logged here and still reach callers, whose
 * blockingGet throws them.
 */
private fun LinearAdRange.buildAdMetadata(adMetadataFactory: ComscoreAdMetadataFactory): Single<Pair<ComscoreAdMetadata, AdState>> {
    val adBreakRange = parent
    return Single.zip(this.getDataRx(), adBreakRange.getDataRx()) { linearAdData: LinearAdData, adBreakData: AdBreakData ->
        val coreAdBreak = adBreakRange.toCore(adBreakData, linearAdData)
        val adContent = this.toCore(linearAdData)
        val metadata = adMetadataFactory.build(adContent, coreAdBreak)
        val adState: AdState = object : AdState {
            override val adBreakIndex: Int get() = adBreakRange.adBreakIndex
            override val adIndexInBreak: Int get() = adBreakRange.children.indexOf(this@buildAdMetadata)
            override val ad: LinearAd get() = adContent
            override val adBreak: AdBreak get() = coreAdBreak
        }
        metadata to adState
    }
        .doOnError {
            Timber.tag("AdTechSdk").e(it, "Error building ad metadata")
        }
}

/**
 * Simulcast streams get no start position. A chapter uses its content playhead clamped to zero. An
 * ad uses the stream playhead relative to the ad start; for example, 125000 ms into an ad that
 * starts at 120000 ms gives 5000 ms. The break data is fetched but not used.
 */
private fun MediaStartPosition.transformMediaStartPosition(streamType: StreamType): List<ComscorePluginOutputEvent> {
    if (streamType == StreamType.SIMULCAST) return emptyList()
    return when (val range = activeRangeChangeEvent.range) {
        is ChapterRange -> {
            val startPositionMs = this.playback.playheadData.contentPlayheadMs
            listOf(ComscorePluginOutputEvent.NotifyStateChange.StartFromPosition(Playback.Position(startPositionMs.value).clampToZero()))
        }
        is LinearAdRange -> {
            try {
                val (vastLinearData, _) = Single.zip(range.getDataRx(), range.parent.getDataRx()) { linearAdData: LinearAdData, adBreakData: AdBreakData -> linearAdData to adBreakData }
                    .blockingGet()
                val adContent = range.toCore(vastLinearData)
                if (streamType != StreamType.SIMULCAST) {
                    val streamPlayheadMs = this@transformMediaStartPosition.playback.playheadData.streamPlayheadMs
                    listOf(
                        ComscorePluginOutputEvent.NotifyStateChange.StartFromPosition(
                            Playback.Position(streamPlayheadMs.value).toAdPosition(adContent)
                        )
                    )
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                Timber.tag("AdTechSdk").e(e, "Error processing ad start position")
                emptyList()
            }
        }
        else -> emptyList()
    }
}

/**
 * Ranges other than chapter or linear ad produce no first-frame events.
 */
private fun MediaFirstFrame.transformFirstFrame(
    adMetadataFactory: ComscoreAdMetadataFactory,
    streamType: StreamType,
): List<ComscorePluginOutputEvent> {
    return when (activeRangeChangeEvent.range) {
        is ChapterRange -> this.transformFirstFrameContent(streamType)
        is LinearAdRange -> this.transformFirstFrameAd(adMetadataFactory, streamType)
        else -> emptyList()
    }
}

/**
 * List order is emission order: content metadata, then the start position (for non-live streams
 * only), then Play.
 */
private fun MediaFirstFrame.transformFirstFrameContent(streamType: StreamType): MutableList<ComscorePluginOutputEvent> =
    mutableListOf<ComscorePluginOutputEvent>(ComscorePluginOutputEvent.NotifyMediaChanged.SetContentMetadata)
        .apply {
            if (streamType.isLive.not()) {
                val startPositionMs = this@transformFirstFrameContent.activeRangeChangeEvent.playheadData.contentPlayheadMs
                this += ComscorePluginOutputEvent.NotifyStateChange.StartFromPosition(Playback.Position(startPositionMs.value).clampToZero())
            }
            this += ComscorePluginOutputEvent.NotifyStateChange.Play
        }

/**
 * Any failure in the metadata lookup leaves the list empty, because nothing is added before
 * blockingGet returns. In that case no Play is emitted for the first frame.
 */
private fun MediaFirstFrame.transformFirstFrameAd(
    adMetadataFactory: ComscoreAdMetadataFactory,
    streamType: StreamType
): MutableList<ComscorePluginOutputEvent> {
    val linearAdRange = activeRangeChangeEvent.range as LinearAdRange
    return mutableListOf<ComscorePluginOutputEvent>().also {
        try {
            val (metadata, adState) = linearAdRange.buildAdMetadata(adMetadataFactory).blockingGet()
            it.add(ComscorePluginOutputEvent.NotifyMediaChanged.SetAdMetadata(metadata, adState))
            if (streamType.isLive.not()) {
                val startPositionMs = this.activeRangeChangeEvent.playheadData.contentPlayheadMs
                it.add(ComscorePluginOutputEvent.NotifyStateChange.StartFromPosition(Playback.Position(startPositionMs.value).clampToZero()))
            }
            it.add(ComscorePluginOutputEvent.NotifyStateChange.Play)
        } catch (e: Exception) {
            Timber.tag("AdTechSdk").e(e, "Error transforming first frame ad")
        }
    }
}

/**
 * Dispatches on the new active range; other range types produce nothing.
 */
private fun MediaChangeState.transformMediaChange(
    adMetadataFactory: ComscoreAdMetadataFactory,
): List<ComscorePluginOutputEvent> {
    return when (activeRangeChangeEvent.range) {
        is ChapterRange -> this.transformMediaChangeToContent()
        is LinearAdRange -> this.transformMediaChangeToAd(adMetadataFactory)
        else -> emptyList()
    }
}

/**
 * End closes the previous media unless playback began on this ad break. If the metadata lookup
 * then fails, the list holds only End.
 */
private fun MediaChangeState.transformMediaChangeToAd(adMetadataFactory: ComscoreAdMetadataFactory): MutableList<ComscorePluginOutputEvent> {
    val linearAdRange = activeRangeChangeEvent.range as LinearAdRange
    return mutableListOf<ComscorePluginOutputEvent>().also {
        try {
            if (this.isStartingFromAdBreak.not()) {
                it.add(ComscorePluginOutputEvent.NotifyStateChange.End)
            }
            val (metadata, adState) = linearAdRange
                .buildAdMetadata(adMetadataFactory)
                .blockingGet()

            it.add(ComscorePluginOutputEvent.NotifyMediaChanged.SetAdMetadata(metadata, adState))
        } catch (e: Exception) {
            Timber.tag("AdTechSdk").e(e, "Error transforming media change to ad")
        }
    }
}

/**
 * A chapter-to-chapter change emits nothing. Otherwise End comes first unless the playhead moved
 * backward, then SetContentMetadata. For example, a forward move from an ad gives End and
 * SetContentMetadata, while a backward seek gives only SetContentMetadata.
 */
private fun MediaChangeState.transformMediaChangeToContent() =
    mutableListOf<ComscorePluginOutputEvent>().apply {
        if (this@transformMediaChangeToContent.isChapterToChapter.not()) {
            if (isProgressingBackward.not()) {
                this += ComscorePluginOutputEvent.NotifyStateChange.End
            }
            this += ComscorePluginOutputEvent.NotifyMediaChanged.SetContentMetadata
        }
    }

/**
 * The time offset is the range start, which toAdPosition subtracts to get a position relative to
 * the ad.
 */
fun LinearAdRange.toCore(linearAdData: LinearAdData): LinearAd =
    LinearAd(
        duration = Playback.Duration(durationMs.value),
        timeOffset = Playback.Position(startTimeMs.value),
        type = linearAdData.type.toVendorAdType(),
        adId = linearAdData.adId
    )

/**
 * Negative positions become zero; for example, -150 ms becomes 0, and 3000 ms is unchanged.
 */
fun Playback.Position.clampToZero(): Playback.Position = this.coerceAtLeast(Playback.Position(0L))

/**
 * For example, a stream position of 118000 ms with an ad offset of 120000 ms gives -2000 ms, which
 * is clamped to 0.
 */
fun Playback.Position.toAdPosition(ad: LinearAd): Playback.Position {
    // Position relative to the start of the given ad, never below zero
    return (this - (ad.timeOffset - Playback.Position(0L))).clampToZero()
}

/**
 * `Equality` criteria for [ComscorePluginOutputEvent.NotifyMediaChanged] events.
 *
 * [ComscorePluginOutputEvent.NotifyMediaChanged.SetAdMetadata] comparison is not based on equality,
 * but rather on the comparison of their position indices, i.e. the attributes:
 *
 * - [AdState.adBreakIndex]
 * - [AdState.adIndexInBreak]
 *
 * In [buildComscoreEventObservable] this ensures that [ComscorePluginOutputEvent.NotifyMediaChanged] events are
 * skipped when their state is the same as the previous event.
 * */
/** The player's streams are RxJava 3: [filterEmpty] of the ad-tech common for them. */
@Suppress("UNCHECKED_CAST")
private fun <T : Any> Observable<OptionalResult<T>>.filterEmpty(): Observable<T> =
    ofType(OptionalResult.Success::class.java).map { it.value as T }

/**
 * Returns true when two consecutive media-changed events count as the same, so the later one is
 * dropped.
 */
private fun mediaChangedComparer(
    left: ComscorePluginOutputEvent.NotifyMediaChanged,
    right: ComscorePluginOutputEvent.NotifyMediaChanged
): Boolean =
    when {
        // Two consecutive content-metadata events count as the same.
        left == ComscorePluginOutputEvent.NotifyMediaChanged.SetContentMetadata &&
            right == ComscorePluginOutputEvent.NotifyMediaChanged.SetContentMetadata -> true
        // Two ad-metadata events count as the same when their break and in-break indices match,
        // regardless of the metadata itself. A mix of content and ad events always counts as a
        // change.
        left is ComscorePluginOutputEvent.NotifyMediaChanged.SetAdMetadata &&
            right is ComscorePluginOutputEvent.NotifyMediaChanged.SetAdMetadata -> {
            left.equalsByIndices(right)
        }
        else -> false
    }

/**
 * For example, break 2 ad 0 compared with break 2 ad 0 counts as equal even if the ad ids differ.
 */
private fun AdState.equalsByIndices(other: AdState): Boolean =
    adBreakIndex == other.adBreakIndex &&
        adIndexInBreak == other.adIndexInBreak
