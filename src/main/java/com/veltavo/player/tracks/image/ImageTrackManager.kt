/*
 * Builds a table of thumbnail image tracks from each parsed DASH manifest and answers thumbnail
 * lookups against that table. Manifest emissions are handled on the main thread. Each one walks
 * the periods, skips those starting at an ad break, and collects image adaptation sets that have
 * usable representations. The stored map is replaced, and the tracks are published, only when the
 * result differs from the current map. A second subscription records the stream mode, which
 * decides whether track start times come from running period sums or from each period's own start.
 * A lookup picks the representation closest in size, clamps the position into the track's range
 * and resolves a segment url through the segment index.
 */
package com.veltavo.player.tracks.image

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.ImageTracksUpdatedEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getStreamMode
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerDashManifestParserContract
import com.veltavo.player.manifest.DashManifestWrapper
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.timeline.PlayerTimelineAdUtil
import com.veltavo.player.tracks.ImageTrack
import com.veltavo.player.tracks.ThumbnailMetadata
import com.veltavo.player.utils.log.PLogger
import androidx.media3.exoplayer.dash.manifest.AdaptationSet
import androidx.media3.exoplayer.dash.manifest.Period
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import androidx.media3.common.util.Util
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.Pair
import kotlin.math.abs

/**
 * Manages image track data
 */
class ImageTrackManager(
    private val eventConsumer: EventConsumer,
    private val eventPublisher: EventPublisher,
    dashManifestParserContract: ExoPlayerDashManifestParserContract,
    private val timeConversionUtil: PlayerTimeConversionUtil,
    private val timelineAdUtil: PlayerTimelineAdUtil
) {
    /**
     * Stays Vod until a resolution-end event carries a playable. It is read at each manifest
     * parse, so a manifest handled earlier uses whatever mode is set at that moment.
     */
    private var streamMode: StreamMode = StreamMode.Vod
    /**
     * Keyed by "periodId_adaptationSetId". Parsing swaps in a whole new map rather than editing
     * this one; only release clears it in place.
     */
    private var tracks = HashMap<String, ImageTrackData>()
    private val disposables = CompositeDisposable()

    // Fallback id in case image tracks do not have track ids
    private var fallbackTrackId = 0L

    init {
        dashManifestParserContract
            .manifestParsedObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onManifestParsed(it) }.addTo(disposables)

        // No scheduler is applied to this subscription, so streamMode is written on whatever
        // thread emits the event.
        eventConsumer
            .playbackStateEventsObservable
            .subscribe { event ->
                if (event is PlaybackStateEvent.PlaybackInfoResolutionEndEvent) {
                    // A null playable returns from the lambda, keeping the previous mode.
                    streamMode = event.playable?.getStreamMode(StreamInfo.Type.PRIMARY) ?: return@subscribe
                }
            }.addTo(disposables)
    }

    private fun onManifestParsed(manifest: DashManifestWrapper) {
        // A parse that yields the same map publishes nothing, so listeners only see real changes.
        if (updateImageTracks(manifest)) {
            eventPublisher.publishEvent(
                ImageTracksUpdatedEvent(imageTracks)
            )
        }
    }

    private fun updateImageTracks(manifest: DashManifestWrapper): Boolean {
        val newTracks = HashMap<String, ImageTrackData>()

        // Running sum of the durations of all earlier periods. For example, durations of 30000 and
        // 60000 ms give the third period a live start of 90000 ms.
        var periodStartMs = 0L
        for (periodIndex in 0 until manifest.getPeriodCount()) {
            val period = manifest.getPeriod(periodIndex)
            val periodDurationMs = Util.usToMs(manifest.getPeriodDurationUs(periodIndex))

            // A period that starts at an ad break gets no image track, but its duration is still
            // added to the running live start time.
            if (timelineAdUtil.isAdBreakAtStreamTimePosition(
                    StreamTime(period.startMs)
                )
            ) {
                periodStartMs += periodDurationMs
                continue
            }

            for (adaptationSet in period.adaptationSets) {
                // Only adaptation sets whose type equals TRACK_TYPE_IMAGE become tracks; the rest
                // of the period is ignored here.
                if (adaptationSet.type == TRACK_TYPE_IMAGE) {
                    // Can advance fallbackTrackId. The counter is not reset between parses, only
                    // in release.
                    val trackId = getTrackId(period, adaptationSet)

                    val representations = getRepresentationDataForAdaptationSet(adaptationSet)
                    val (maxWidth, maxHeight) = getMaxWidthHeightOfRepresentationData(representations)
                    val isLive = streamMode.isLiveContent()
                    // Live streams use the running sum; other streams use period.startMs.
                    val startTimeMs = getPeriodStartTime(periodIndex, period, periodStartMs, isLive)
                    // The period duration may be unset for live content
                    val durationMs = Util.usToMs(
                        manifest.getPeriodDurationUs(periodIndex)
                    )

                    // A track that fails validation is dropped on its own; other image sets in the
                    // same period are still added.
                    if (validateImageTrackTimes(startTimeMs, durationMs, isLive)) {
                        newTracks[trackId] = ImageTrackData(
                            id = trackId,
                            maxWidth = maxWidth,
                            maxHeight = maxHeight,
                            startTimeMs = timeConversionUtil.getPositionInContentTime(
                                StreamTime(startTimeMs)
                            ),
                            durationMs = durationMs,
                            representations = representations
                        )
                    }
                }
            }

            // The running start advances once per period, ad periods included.
            periodStartMs += periodDurationMs
        }

        // Compares map entries through ImageTrackData equality.
        val updatedTracks = tracks != newTracks

        if (updatedTracks) {
            tracks = newTracks
        }

        return updatedTracks
    }

    private fun validateImageTrackTimes(
        periodStartMs: Long,
        periodDurationMs: Long,
        isLive: Boolean
    ): Boolean {
        // An unset start is rejected in every mode.
        if (periodStartMs == TIME_UNSET) {
            PLogger.w(TAG, "Invalid image track start time. Skipping track.")
            return false
        }

        // An unset duration is tolerated only for live streams; the public lookup then clamps the
        // position from below only.
        if (!isLive && periodDurationMs == TIME_UNSET) {
            PLogger.w(TAG, "Invalid image track duration. Skipping track.")
            return false
        }

        return true
    }

    private fun getTrackId(
        period: Period,
        adaptationSet: AdaptationSet
    ): String {
        // An id of -1 takes the next fallback number. For example, two id-less sets in period "p1"
        // on a fresh manager become "p1_0" and "p1_1".
        var trackId = adaptationSet.id
        if (trackId == -1L) {
            trackId = fallbackTrackId
            fallbackTrackId++
        }

        // Include the period id so that track ids stay unique across periods
        return period.id + "_" + trackId
    }

    private fun getRepresentationDataForAdaptationSet(adaptationSet: AdaptationSet): ArrayList<ImageRepresentationData> {
        val representations = arrayListOf<ImageRepresentationData>()
        // A representation is kept only if it has both a segment index and at least one base url.
        // Only the first base url is used.
        for (representation in adaptationSet.representations) {

            val segmentIndex = representation.getIndex()
            // Only want image representations with non-null index
            if (segmentIndex == null) {
                PLogger.w(TAG, "Skipping image track representation with no segment index. " +
                    "id: ${representation.format.id}")
                continue
            }

            val baseUrl = representation.baseUrls.firstOrNull()?.url
            if (baseUrl == null) {
                PLogger.w(
                    TAG, "Skipping image track representation with no base url. " +
                    "id: ${representation.format.id}")
                continue
            }

            representations.add(
                ImageRepresentationData(
                    id = representation.format.id,
                    index = segmentIndex,
                    width = representation.format.width,
                    height = representation.format.height,
                    bitrate = representation.format.bitrate,
                    baseUri = baseUrl
                )
            )
        }

        return representations
    }

    /**
     * Resolves the thumbnail image url and the thumbnail position for [playerPosition].
     *
     * [playerPosition] is the content time.
     */
    private fun getThumbnailMetadata(
        playerPosition: ContentTime,
        track: ImageTrackData,
        representation: ImageRepresentationData
    ): ThumbnailMetadata {
        val index = representation.index
        val periodDurationUs = Util.msToUs(track.durationMs)
        // Despite its name, firstSegmentNum holds the start time in microseconds of the first
        // segment available now, found from the period duration and the current wall-clock time.
        val firstSegmentNum = index.getTimeUs(index.getFirstAvailableSegmentNum(periodDurationUs, Util.msToUs(Util.getNowUnixTimeMs(TIME_UNSET))))
        // The segment is chosen from the position's offset from the track start, shifted by that
        // first segment's time. For example, a position of 95000 ms on a track starting at 90000
        // ms, with a first time of 0, looks up 5000000 us.
        val requestedSegmentNum = index.getSegmentNum(
            Util.msToUs(playerPosition.value) - Util.msToUs(track.startTimeMs.value) + firstSegmentNum,
            periodDurationUs
        )
        // The returned position is the start of the chosen segment, not the requested position, so
        // nearby positions map to one thumbnail time.
        val thumbnailTimeMs = track.startTimeMs.value + Util.usToMs(
            index.getTimeUs(requestedSegmentNum) - firstSegmentNum
        )
        val segmentUrl = index.getSegmentUrl(requestedSegmentNum)
        // Segment urls may be relative, so they are resolved against the representation's base
        // url.
        val imageUrl = segmentUrl.resolveUriString(representation.baseUri)

        return ThumbnailMetadata(
            imageUri = imageUrl,
            contentPositionMs = thumbnailTimeMs
        )
    }

    private fun getMaxWidthHeightOfRepresentationData(
        representation: List<ImageRepresentationData>
    ): Pair<Int, Int> {
        // Picks the largest pixel area; on a tie the earlier one stays. An empty list yields (0,
        // 0). For example, 320x180 (57600) beats 160x90 (14400).
        var maxPair = Pair(0, 0)
        representation.forEach {
            if (it.width * it.height > maxPair.first * maxPair.second) {
                maxPair = Pair(it.width, it.height)
            }
        }
        return maxPair
    }

    private fun getPeriodStartTime(
        periodIndex: Int,
        period: Period,
        sumPeriods: Long,
        isLive: Boolean
    ): Long {
        if (isLive) {
            // For live content the start time is the sum of the preceding period durations
            return if (periodIndex == 0)
                0L
            else
                sumPeriods
        } else {
            // For non-live content the period's own start time is used
            return period.startMs
        }
    }

    private fun getNearestSizeImageRepresentation(
        requestedWidth: Int,
        requestedHeight: Int,
        track: ImageTrackData
    ): ImageRepresentationData? {

        // The first representation is only a fallback. The loop below always replaces it, because
        // any real distance is below Int.MAX_VALUE.
        val defaultRepresentation = track.representations.firstOrNull()

        if (defaultRepresentation == null) {
            PLogger.w(TAG, "Requested image from track that has no representations. Requested trackId: ${track.id}")
            return null
        }

        var closestRepresentation = defaultRepresentation
        var smallestSize = Int.MAX_VALUE

        for (representation in track.representations) {
            val widthDiff = abs(requestedWidth - representation.width)
            val heightDiff = abs(requestedHeight - representation.height)

            // Squared distance in width and height; ties keep the earlier representation. For a
            // 200x100 request, 160x90 scores 1700 and 320x180 scores 20800, so 160x90 wins.
            val diff = (widthDiff * widthDiff) + (heightDiff * heightDiff)
            if (diff < smallestSize) {
                smallestSize = diff
                closestRepresentation = representation
            }
        }

        return closestRepresentation
    }

    private fun createImageTrackFromData(imageTrackData: ImageTrackData) =
        ImageTrack(
            id = imageTrackData.id,
            maxWidth = imageTrackData.maxWidth,
            maxHeight = imageTrackData.maxHeight,
            startTimeMs = imageTrackData.startTimeMs,
            durationMs = imageTrackData.durationMs
        )

    val imageTracks: List<ImageTrack>
        get() {
            // A new list is built on each read. Its order follows HashMap iteration, not manifest
            // order.
            val imageTracks = tracks.values.toList().map { createImageTrackFromData(it) }
            return imageTracks
        }

    fun getThumbnailMetadata(
        trackId: String,
        positionInContentTimeMs: ContentTime,
        requestedWidthPx: Int,
        requestedHeightPx: Int
    ): ThumbnailMetadata? {

        val track = tracks[trackId]

        if (track == null) {
            PLogger.w(TAG, "Couldn't find requested image track. Requested trackId: $trackId")
            return null
        }

        val imageRepresentation = getNearestSizeImageRepresentation(
            requestedWidth = requestedWidthPx,
            requestedHeight = requestedHeightPx,
            track = track
        )

        if (imageRepresentation == null) {
            PLogger.w(TAG, "No representation found for requested size. Requested trackId: $trackId " +
                    "size: $requestedWidthPx x $requestedHeightPx")
            return null
        }

        // Example: a track starting at 10000 ms with duration 5000 clamps 20000 to 15000 and 3000
        // to 10000. With an unset duration, only the lower bound applies.
        val lastPossibleTimePositionMs = if (track.durationMs == TIME_UNSET) {
            positionInContentTimeMs.coerceAtLeast(track.startTimeMs)
        } else {
            positionInContentTimeMs.coerceIn(
                minimumValue = track.startTimeMs,
                maximumValue = ContentTime(track.startTimeMs.value + track.durationMs)
            )
        }

        return getThumbnailMetadata(
            playerPosition = lastPossibleTimePositionMs,
            track = track,
            representation = imageRepresentation
        )
    }

    fun release() {
        // clear disposes both subscriptions, and nothing subscribes again, so this instance gets
        // no further manifest or mode updates after release.
        disposables.clear()
        fallbackTrackId = 0
        tracks.clear()
    }

    companion object {
        private const val TAG = "ImageTrackManager"

        // Marker for an unset time value
        private const val TIME_UNSET = -9223372036854775807L

        // Adaptation set type of image tracks
        private const val TRACK_TYPE_IMAGE = 4
    }
}
