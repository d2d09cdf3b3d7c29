/*
 * Builds and maintains the ad timeline for a dynamic stream and publishes each version on
 * timelineUpdates. load parses the raw SsaiInfo into a first Timeline, or falls back to an empty
 * open-ended one. Timed metadata messages are cached and handled in arrival order. A START event
 * launches an asynchronous fetch of ad metadata, and its result splices new ad breaks into the
 * timeline at the event's pdt position. An END event crops the current ad break.
 * shouldAllowTimelineUpdate and pendingAdBreakEndPosition coordinate fetches that finish late with
 * END events, and a collector started in init shifts the timeline to UTC times once.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinegenerator

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.ContentRange
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.findLeafRange
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.ralranex.beam.player.timelinemanager.common.Constants.danglingIndefiniteRangeDuration
import com.ralranex.beam.player.timelinemanager.common.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.common.models.TimedMetadata
import com.ralranex.beam.player.timelinemanager.common.seekablerange.ManifestSeekableRangeProvider
import com.ralranex.beam.player.timelinemanager.common.timelineprovider.TimelineGenerator
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.buildLinearAdsFromAdSparxAdBreak
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.cropLinearAdsInAdBreak
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.getAdBreakData
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.positionToDomainType
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.common.updateTimelineWithUTCTimes
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.dynamic.common.parseXsDateTimeToMs
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.dynamic.deserializer.GmssJsonDeserializer
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.AdSparxAdBreak
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.live.AdSparxLiveOutOfBandResponse
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.timedmetadata.TimedMetadataMessageData
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.repository.GmssRepository
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.ssaiinfoparser.SsaiInfoDeserializer
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.timelinebuilder.SsaiInfoTimelineBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber as Logger
import java.text.ParseException
import java.util.LinkedHashSet

/**
 * Class that builds the timeline for GMSS dynamic streams and updates it from the
 * received [TimedMetadata].
 *
 * @param streamManifestType defines stream type being generated using this generator
 * @param ssaiInfoRaw The raw SsaiInfo JSON of the stream
 */
internal class GmssDynamicTimelineGenerator(
    private val ssaiInfoRaw: String,
    private val streamManifestType: StreamManifestType,
    private val manifestSeekableRangeProvider: ManifestSeekableRangeProvider,
    private val streamScope: CoroutineScope,
    private val ssaiInfoDeserializer: SsaiInfoDeserializer = SsaiInfoDeserializer(),
    private val gmssJsonDeserializer: GmssJsonDeserializer = GmssJsonDeserializer(),
    private val ssaiInfoTimelineBuilder: SsaiInfoTimelineBuilder = SsaiInfoTimelineBuilder(),
    private val rangeBuilder: RangeBuilder = RangeBuilder(),
    private val repository: GmssRepositoryContract = GmssRepository()
) : TimelineGenerator {

    /**
     * Holds the latest timeline and stays null until load runs; every rebuild reads the current
     * value and replaces it with a new Timeline.
     */
    override val timelineUpdates = MutableStateFlow<Timeline?>(null)
    /**
     * Insertion-ordered set: items equal to ones seen in earlier calls are dropped, so elementAt
     * indices of cached items never shift and processed items are not handled twice.
     */
    private val timedMetadataItemsCache = LinkedHashSet<TimedMetadata>()
    private var isTimelineUpdatedWithUTCTimes = false
    /**
     * Index in timedMetadataItemsCache of the first item not yet handled; everything before it has
     * already been processed.
     */
    private var nextTimedMetadataItemIndexToProcess = 0
    /**
     * Set to true only by a successful fetch with at least one break whose first break is not
     * PREROLL. It decides whether an END crops at once or is stored as pending, and it is cleared
     * after each crop.
     */
    private var shouldAllowTimelineUpdate = false
    /**
     * Position of an END event that arrived while no fetched START allowed cropping. It is applied
     * when a later fetch completes for a break starting before it.
     */
    private var pendingAdBreakEndPosition: StreamTime? = null

    /**
     * Runs for the life of streamScope and converts the current timeline to UTC times at most once
     * per load.
     */
    init {
        streamScope.launch {
            manifestSeekableRangeProvider.manifestSeekableRangeUpdates.collect { seekableRangeInfo ->
                seekableRangeInfo.startTimeMs.let { startTimeMs ->
                    if (!isTimelineUpdatedWithUTCTimes && startTimeMs > StreamTime(0)) {
                        // If no timeline has been emitted yet nothing is converted, but the flag
                        // is still set below; load clears it again so that the fresh timeline gets
                        // converted.
                        timelineUpdates.value?.let {
                            timelineUpdates.value = updateTimelineWithUTCTimes(
                                timeline = it,
                                utcConverter = startTimeMs,
                                rangeBuilder = rangeBuilder
                            )
                        }
                        // Marks the conversion as done so later seekable range updates do not
                        // shift the timeline a second time.
                        isTimelineUpdatedWithUTCTimes = true
                    }
                }
            }
        }
    }

    /**
     * Returns the direct children of previousTimeline that come before the given range. The
     * callers rebuild the timeline from that range onward. For example, children [C0, A1, C2] with
     * range A1 give [C0].
     */
    private fun getChildrenToBeAddedFromPreviousTimeline(
        previousTimeline: Timeline,
        childRangeTillPreviousChildrenToBeAdded: Range
    ): List<Range> {
        // indexOf relies on equality with a direct child, so the range passed in must be one of
        // previousTimeline.children.
        val indexOfchildRangeTillPreviousChildrenToBeAdded =
            previousTimeline.children.indexOf(childRangeTillPreviousChildrenToBeAdded)
        return previousTimeline.children.subList(
            0,
            indexOfchildRangeTillPreviousChildrenToBeAdded
        )
    }

    /**
     * Retrieve ad metadata by invoking the url provided in the timed metadata message.
     * Then, parse the ad metadata into a Timeline, identify the adBreak within the Timeline where the
     * events needs to be added, and update that adBreak with all children after the event.
     * Finally copy Timeline by adding children received before the event, and post the Timeline to timelineUpdates.
     *
     * @param [dataUrl] url to fetch data from
     * @param [breakPosition] position of adbreak in the timeline
     */
    private fun getLiveAdMetadataAndUpdateTimeline(
        dataUrl: String,
        breakPosition: StreamTime
    ) {
        // The fetch and the timeline update run later on streamScope. END events handled in the
        // meantime see the old gate and pending state.
        streamScope.launch {
            repository.getLiveAdMetadata(dataUrl)
                .onSuccess { metadata ->
                    shouldAllowTimelineUpdate = !(metadata.breaks.isEmpty() ||
                        positionToDomainType(metadata.breaks.first().position) == AdBreakData.AdBreakType.PREROLL)
                    if (shouldAllowTimelineUpdate) {
                        timelineUpdates.value?.let {
                            updateTimelineWithNewAdBreaks(
                                previousTimeline = it,
                                adBreakStartPosition = breakPosition,
                                newAdBreaks = metadata.breaks
                            )
                        }
                        // An END that arrived before this fetch finished is applied now only if
                        // its position lies after the break start; an END at or before the start
                        // stays pending.
                        pendingAdBreakEndPosition?.takeIf { it > breakPosition }?.let { endPosition ->
                            pendingAdBreakEndPosition = null
                            // Closing the gate before cropping means a later END message is stored
                            // as pending and does not crop the same break a second time.
                            shouldAllowTimelineUpdate = false
                            timelineUpdates.value?.let {
                                updateTimelineWithCroppedAdBreak(it, endPosition)
                            }
                        }
                    }
                }
                .onFailure {
                    Logger.e(
                        "Unable to fetch data.json with reason = ${it.message}"
                    )
                }
        }
    }

    /**
     * Crop a provided adBreak, and update the timeline's children.
     */
    private fun updateTimelineWithCroppedAdBreak(
        previousTimeline: Timeline,
        adBreakCropPosition: StreamTime
    ) {
        // Stays at zero if the range found at the crop position is not an AdBreakRange, so the
        // trailing content would then start at zero.
        var startTimeToBeAddedAfterChildren: StreamTime = StreamTime(0)
        // Finds the leaf range at the END position; its parent is taken as the top-level child to
        // crop. If either lookup fails, the timeline is left as it is.
        val adBreakRangeToBeCropped =
            previousTimeline.findLeafRange(adBreakCropPosition) ?: return
        val adBreakToBeCropped =
            adBreakRangeToBeCropped.parent ?: return
        // Offset of the END event inside the break. For example, a break starting at 100000 with
        // END at 130000 gives 30000.
        val adBreakCropPositionRelativeToAdBreak =
            adBreakCropPosition - adBreakToBeCropped.startTimeMs
        val childrenToBeAddedFromPreviousTimeline =
            getChildrenToBeAddedFromPreviousTimeline(
                previousTimeline = previousTimeline,
                childRangeTillPreviousChildrenToBeAdded = adBreakToBeCropped
            )
        var durationOfChildrenToBeAdded: Duration = Duration(0L)
        childrenToBeAddedFromPreviousTimeline.forEach { range ->
            durationOfChildrenToBeAdded += range.durationMs
        }
        // The new total is the preceding children, plus the kept part of the break, plus an
        // open-ended tail.
        val durationToBeAddedAfterChildren = durationOfChildrenToBeAdded +
            adBreakCropPositionRelativeToAdBreak + danglingIndefiniteRangeDuration
        timelineUpdates.value = rangeBuilder.timeline(
            startTimeMs = previousTimeline.startTimeMs,
            durationMs = durationToBeAddedAfterChildren,
            isLive = previousTimeline.isManifestTypeDynamic,
            startTime = previousTimeline.anchorUtcTimeMs,
            getData = previousTimeline.getData

        ) {
            // Copies the preceding children over as they are; ranges that are neither ad breaks
            // nor content are dropped.
            childrenToBeAddedFromPreviousTimeline.forEach { range ->
                when (range) {
                    is AdBreakRange -> it.addAdBreakFromPreviousTimeline(range)
                    is ContentRange -> it.addContentFromPreviousTimeline(range)
                    else -> Unit
                }
            }
            adBreakToBeCropped.let { adBreakRange ->
                if (adBreakRange is AdBreakRange) {
                    // The break is shortened to end at the crop position. originalDurationMs is
                    // passed as duration, so the break's original length is kept alongside the
                    // cropped one.
                    it.adBreak(
                        startTimeMs = adBreakRange.startTimeMs,
                        durationMs = adBreakCropPositionRelativeToAdBreak,
                        index = adBreakRange.adBreakIndex,
                        type = adBreakRange.type,
                        getData = adBreakRange.getData,
                        duration = adBreakRange.originalDurationMs
                    ) {
                        it.cropLinearAdsInAdBreak(adBreakRange, adBreakCropPosition)
                    }
                    startTimeToBeAddedAfterChildren =
                        adBreakRange.startTimeMs + adBreakCropPositionRelativeToAdBreak
                }
            }
            // Adds open-ended content after the cropped break so that the timeline keeps extending
            // past the live edge.
            it.content(
                startTimeMs = startTimeToBeAddedAfterChildren,
                durationMs = danglingIndefiniteRangeDuration
            ) {
                it.chapter(
                    startTimeMs = startTimeToBeAddedAfterChildren,
                    durationMs = danglingIndefiniteRangeDuration,
                    emptyList()
                )
            }
        }
    }

    private fun updateTimelineWithNewAdBreaks(
        previousTimeline: Timeline,
        adBreakStartPosition: StreamTime,
        newAdBreaks: List<AdSparxAdBreak>
    ) {
        // The top-level range that contains the START position. It may be content or an earlier ad
        // break, and both cases are handled below.
        val adBreakRange =
            previousTimeline.findLeafRange(adBreakStartPosition)?.parent ?: return

        val childrenToBeAddedFromPreviousTimeline =
            getChildrenToBeAddedFromPreviousTimeline(
                previousTimeline = previousTimeline,
                childRangeTillPreviousChildrenToBeAdded = adBreakRange
            )

        // Length of the part of that range before the START position, which is the part that is
        // kept. For example, a range starting at 40000 with START at 60000 keeps 20000.
        val durationTillAdBreakRange = adBreakStartPosition - adBreakRange.startTimeMs
        var durationOfAdBreaksToBeAdded: Duration = Duration(0L)
        newAdBreaks.forEach { adBreak ->
            durationOfAdBreaksToBeAdded += Duration(adBreak.duration)
        }
        // New breaks are numbered on from the count of ad breaks in the whole previous timeline,
        // including any that come after the split point.
        var adBreakId =
            previousTimeline.children.filterIsInstance<AdBreakRange>().size
        var durationOfChildrenToBeAdded: Duration = Duration(0L)
        childrenToBeAddedFromPreviousTimeline.forEach { range ->
            durationOfChildrenToBeAdded += range.durationMs
        }
        // The total is the preceding children, plus the kept part, plus all new break durations,
        // plus the open-ended tail.
        val durationToBeAddedAfterChildren =
            durationOfChildrenToBeAdded + durationTillAdBreakRange +
            durationOfAdBreaksToBeAdded + danglingIndefiniteRangeDuration

        timelineUpdates.value = rangeBuilder.timeline(
            startTimeMs = previousTimeline.startTimeMs,
            durationMs = durationToBeAddedAfterChildren,
            isLive = previousTimeline.isManifestTypeDynamic,
            startTime = previousTimeline.anchorUtcTimeMs,
            getData = previousTimeline.getData
        ) {
            childrenToBeAddedFromPreviousTimeline.forEach { range ->
                when (range) {
                    is AdBreakRange -> it.addAdBreakFromPreviousTimeline(range)
                    is ContentRange -> it.addContentFromPreviousTimeline(range)
                    else -> Unit
                }
            }

            adBreakRange.let { adBreakRange ->
                if (adBreakRange is ContentRange) {
                    // The containing content is truncated at the START position and given a single
                    // empty chapter.
                    it.content(adBreakRange.startTimeMs, durationTillAdBreakRange) {
                        it.chapter(adBreakRange.startTimeMs, durationTillAdBreakRange, emptyList())
                    }
                }

                if (adBreakRange is AdBreakRange) {
                    // The containing ad break is truncated at the START position, and its linear
                    // ads are cropped to that position.
                    it.adBreak(
                        startTimeMs = adBreakRange.startTimeMs,
                        durationMs = durationTillAdBreakRange,
                        index = adBreakRange.adBreakIndex,
                        type = adBreakRange.type,
                        getData = adBreakRange.getData
                    ) {
                        it.cropLinearAdsInAdBreak(adBreakRange, adBreakStartPosition)
                    }
                }
            }

            var startPosition = adBreakStartPosition
            // Running start positions of the new breaks. For example, START at 60000 with break
            // durations 30000 and 20000 gives [60000, 90000, 110000]; the last entry is not used
            // as a start.
            val adBreakPositions: MutableList<StreamTime> = mutableListOf(startPosition)
            newAdBreaks.forEach { adBreak ->
                startPosition += Duration(adBreak.duration)
                adBreakPositions.add(startPosition)
            }

            newAdBreaks.forEachIndexed { index, adBreak ->
                val isLast = index == newAdBreaks.lastIndex
                // Only the last break is left open-ended, because the live stream continues past
                // it; its linear ads also get a dangling ad.
                val adBreakDuration = if (isLast) {
                    Duration(adBreak.duration) + danglingIndefiniteRangeDuration
                } else {
                    Duration(adBreak.duration)
                }
                val adBreakStartTimeMs = adBreakPositions[index]

                it.adBreak(
                    startTimeMs = adBreakStartTimeMs,
                    durationMs = adBreakDuration,
                    index = adBreakId++,
                    type = positionToDomainType(adBreak.position),
                    getData = { adBreak.getAdBreakData() },
                    duration = Duration(adBreak.duration)
                ) {
                    // Linear ad times are placed relative to this break's start position in the
                    // stream.
                    it.buildLinearAdsFromAdSparxAdBreak(
                        adSparxAdBreak = adBreak,
                        daiAdBreakTimeOffset = adBreakStartTimeMs,
                        insertDanglingLinearAd = isLast
                    )
                }

                if (!isLast) {
                    val ssaiPlaceholderStartTimeMs = adBreakStartTimeMs + adBreakDuration
                    val durationNeedsToFill =
                        adBreakPositions[index + 1] - ssaiPlaceholderStartTimeMs
                    if (durationNeedsToFill > Duration(0L)) {
                        it.content(ssaiPlaceholderStartTimeMs, durationNeedsToFill) {
                            it.chapter(ssaiPlaceholderStartTimeMs, durationNeedsToFill, emptyList())
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the raw SsaiInfo and emits the built timeline, or an empty timeline with an
     * indefinite range if parsing fails.
     */
    override fun load() {
        // Clearing the flag first lets the init collector convert this new timeline once a
        // positive start time arrives.
        try {
            isTimelineUpdatedWithUTCTimes = false
            val ssaiInfo = ssaiInfoDeserializer.parseSsaiInfoFromJson(ssaiInfoRaw)
            timelineUpdates.value = ssaiInfoTimelineBuilder.buildTimeline(ssaiInfo, streamManifestType)
        } catch (ex: Exception) {
            Logger.d("SsaiInfo Parsing failed. Emitting empty timeline with indefinite range ")
            timelineUpdates.value = EMPTY_TIMELINE_WITH_INDEFINITE_RANGE
        }
    }

    override fun timedMetadataUpdated(timedMetadata: List<TimedMetadata>) {
        // Adding every item and then walking only from the stored index means a call with a mix of
        // old and new items handles just the new ones.
        timedMetadataItemsCache.addAll(timedMetadata)
        val startIndexToBeParsed = nextTimedMetadataItemIndexToProcess
        val endIndexToBeParsed = timedMetadataItemsCache.size

        // The end index is taken before the loop; items are handled strictly in cache order, so
        // START and END events keep their order.
        for (i in startIndexToBeParsed until endIndexToBeParsed) {
            val timedMetadataFromCache = timedMetadataItemsCache.elementAt(i)
            if (timedMetadataFromCache.schemeId == GMSS_SCHEME_ID) {
                val timedMetadataMessage =
                    gmssJsonDeserializer.parseTimedMetadataFromJson(timedMetadataFromCache.messageData)
                try {
                    val pdtTimestamp = parseXsDateTimeToMs(timedMetadataMessage.pdt)
                    // Only starts an asynchronous fetch; the new breaks reach timelineUpdates
                    // later.
                    if (timedMetadataMessage.breakEvent == TimedMetadataMessageData.BreakEvent.START) {
                        getLiveAdMetadataAndUpdateTimeline(timedMetadataMessage.dataUrl, pdtTimestamp)
                    }
                    // Crops immediately only when a fetched, non-preroll break has opened the
                    // gate; the gate is closed first so that a repeated END does nothing.
                    if (timedMetadataMessage.breakEvent == TimedMetadataMessageData.BreakEvent.END && shouldAllowTimelineUpdate) {
                        shouldAllowTimelineUpdate = false
                        timelineUpdates.value?.let {
                            updateTimelineWithCroppedAdBreak(it, pdtTimestamp)
                        }
                    } else if (timedMetadataMessage.breakEvent == TimedMetadataMessageData.BreakEvent.END) {
                        // Otherwise the END is stored for the next finished fetch to apply. A
                        // later END overwrites an earlier pending one.
                        pendingAdBreakEndPosition = pdtTimestamp
                    }
                } catch (e: ParseException) {
                    Logger.e(
                        "Unable to parse the pdt timestamp with reason = ${e.message}"
                    )
                }
            } else {
                // Unknown SchemeId timed metadata received from Gmss.
                Logger.e("Received Unknown TimedMetadata schemeId: ${timedMetadataFromCache.schemeId} from Gmss")
            }
        }

        // Marks every cached item as handled, including items whose scheme was unknown.
        nextTimedMetadataItemIndexToProcess = timedMetadataItemsCache.size
    }

    /**
     * Abstraction over the ad metadata fetch, so that the GmssRepository default can be replaced
     * through the constructor.
     */
    interface GmssRepositoryContract {
        suspend fun getLiveAdMetadata(dataUrl: String): Result<AdSparxLiveOutOfBandResponse>
    }

    companion object {
        private const val GMSS_SCHEME_ID = "com.sparx.sdk"
        /**
         * Fallback used when SsaiInfo cannot be loaded: a timeline starting at zero with one
         * open-ended content range holding one empty chapter, so that playback still has a range
         * to cover.
         */
        private val EMPTY_TIMELINE_WITH_INDEFINITE_RANGE = Timeline(
            startTimeMs = StreamTime(0),
            durationMs = danglingIndefiniteRangeDuration,
            anchorUtcTimeMs = StreamTime(0),
            getData = { TimelineData.empty }
        ) {
            content(
                startTimeMs = StreamTime(0), durationMs = danglingIndefiniteRangeDuration
            ) {
                it.chapter(
                    startTimeMs = StreamTime(0), durationMs = danglingIndefiniteRangeDuration, emptyList()
                )
            }
        }
    }
}
