/*
 * Drives a scrub-preview thumbnail overlay by turning scrubber messages into thumbnail loads and a
 * formatted time label. For each message it picks the image track that covers the position and has
 * the largest area, asks the overlay callbacks for thumbnail metadata, and sends a sized load
 * request to the request manager. Placeholder and gradient bitmaps come from the local resource
 * manager. Results and errors reach the view only through LiveData fields; nothing is thrown.
 * Event handlers run on the main thread. A load request can only be built after the view reports a
 * container width, and release stops the subscriptions and both managers.
 */
package com.ralranex.player.overlay.beam.thumbnail

import kotlin.math.roundToInt
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.ImageTracksUpdatedEvent
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.overlay.interoverlaycontract.PlayerControlsScrubberInterOverlayContract.ScrubberPositionMessage
import com.veltavo.player.tracks.ImageTrack
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.ui.Size
import com.veltavo.player.ui.common.util.TimeFormatter
import com.veltavo.player.utils.isTelevision
import com.veltavo.player.utils.log.PLogger
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayContract.ThumbnailError
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayContract.ThumbnailErrorType
import com.ralranex.player.overlay.beam.thumbnail.ThumbnailOverlayContract.ThumbnailPositionData
import com.ralranex.player.overlay.beam.thumbnail.utils.ThumbnailLocalResourceManager
import com.ralranex.player.overlay.beam.thumbnail.utils.ThumbnailLocalResourceManagerFactory
import com.ralranex.player.overlay.beam.thumbnail.utils.ThumbnailRequestManager
import com.ralranex.player.overlay.beam.thumbnail.utils.ThumbnailRequestManager.ThumbnailLoadRequest
import java.util.Formatter
import java.util.Locale
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The two manager parameters may be injected; when either is null, a default is built that reports
 * into this instance's inner callback classes.
 */
@OptIn(ExperimentalStdlibApi::class)
internal class ThumbnailOverlayViewModel(
    private val id: String,
    private val playerOverlayCallbacks: PlayerOverlayCallbacks,
    context: Context,
    playerEvents: EventConsumer,
    thumbnailRequestManager: ThumbnailRequestManager? = null,
    thumbnailLocalResourceManager: ThumbnailLocalResourceManager? = null
) : ThumbnailOverlayContract.ViewModel,
    ThumbnailOverlayContract.DataBindings,
    ThumbnailOverlayContract.ViewActionDelegate {

    /**
     * Stays null until the view reports a width; while null, getThumbnailRequestForPosition
     * returns null without publishing an error.
     */
    private var thumbnailContainerWidth: Int? = null
    /**
     * Null until the first ImageTracksUpdatedEvent arrives, and getTrackForPosition returns null
     * for every position until then.
     */
    private var availableImageTracks: List<ImageTrack>? = null
    private var isListeningModeEnabled: Boolean = false
    /**
     * Kept so a released thumbnail can fall back to the placeholder; null when no placeholder is
     * loaded.
     */
    private var currentPlaceholderBitmap: Bitmap? = null
    override val thumbnailPositionData = MutableLiveData<ThumbnailPositionData>()
    /**
     * Starts false and becomes true only when image tracks exist and listening mode is off.
     */
    override val shouldShowPreviewThumbnail = MutableLiveData(false)
    override val thumbnailBitmap = MutableLiveData<Bitmap>()
    override val thumbnailOverlayBitmap = MutableLiveData<Bitmap>()
    override val thumbnailError = MutableLiveData<ThumbnailError>()
    override val thumbnailMargin = MutableLiveData<Int>()
    override val playheadTimestampVisibility = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    private val thumbnailRequestManager: ThumbnailRequestManager
    private val thumbnailLocalResourceManager: ThumbnailLocalResourceManager
    private val timeFormatter: TimeFormatter

    init {
        // The playhead timestamp is hidden on televisions, and the same flag is passed to the
        // local resource factory.
        val isNotTelevision = !context.isTelevision()
        playheadTimestampVisibility.setValue(isNotTelevision)

        this.thumbnailRequestManager = thumbnailRequestManager ?: ThumbnailRequestManager(
            context,
            ThumbnailLoadCallbacks()
        )
        this.thumbnailLocalResourceManager = thumbnailLocalResourceManager ?: ThumbnailLocalResourceManagerFactory.create(
            context,
            LocalResourceLoadCallbacks(),
            isNotTelevision
        )

        // The builder and formatter are created once and shared by the TimeFormatter, which reuses
        // them on every scrub update.
        val s = StringBuilder()
        val f = Formatter(s, Locale.getDefault())
        timeFormatter = TimeFormatter(s, f)

        // Events are moved to the main thread because the handlers call setValue, which LiveData
        // allows only on the main thread.
        val imageTracksSubscription = playerEvents
            .imageTracksUpdatedObservable
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { event -> handleImageTracksUpdated(this, event) }
        disposables.add(imageTracksSubscription)

        val listeningModeSubscription = playerEvents
            .listeningModeStateChangeObservable
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { event -> handleListeningModeStateChange(this, event) }
        disposables.add(listeningModeSubscription)
    }

    /**
     * Hides the overlay and drops any pending thumbnail requests when scrubbing stops.
     */
    fun onScrubEndMessage() {
        playerOverlayCallbacks.requestVisibilityChange(id, false)
        thumbnailRequestManager.clear()
    }

    /**
     * Unlike a scrub start, this updates the thumbnail and label without asking for the overlay to
     * be shown.
     */
    fun onScrubInitializedMessage(scrubberPositionMessage: ScrubberPositionMessage) {
        onScrubUpdateMessage(scrubberPositionMessage)
    }

    fun onScrubStartMessage(scrubberPositionMessage: ScrubberPositionMessage) {
        playerOverlayCallbacks.requestVisibilityChange(id, true)
        onScrubUpdateMessage(scrubberPositionMessage)
    }

    /**
     * Runs on every scrub step, first requesting a thumbnail and then publishing the scrubber
     * point with its formatted time label.
     */
    fun onScrubUpdateMessage(scrubberPositionMessage: ScrubberPositionMessage) {

        // When no request can be built (no covering track, no metadata or no width yet), neither
        // manager loads anything, but the time label below is still updated.
        getThumbnailRequestForPosition(scrubberPositionMessage.positionMs)?.let { request ->
            thumbnailLocalResourceManager.requestLoad(request.imageWidth, request.imageHeight)
            thumbnailRequestManager.requestThumbnailLoad(request)
        }

        // A missing position is shown as time zero.
        val currentPosition = if (scrubberPositionMessage.positionMs == null) {
            ContentTime(0L)
        } else {
            scrubberPositionMessage.positionMs!!
        }

        val liveEdgeDuration = scrubberPositionMessage.liveEdgeDurationMS
        // With a live-edge duration, the label shows the position minus that duration, formatted
        // from durationMs, instead of the absolute timeMs.
        val formattedPosition = if (liveEdgeDuration != null) {
            timeFormatter.formatMillis((currentPosition - liveEdgeDuration).durationMs)
        } else {
            timeFormatter.formatMillis(currentPosition.timeMs)
        }

        thumbnailPositionData.setValue(
            ThumbnailPositionData(
                scrubberPositionMessage.scrubberPoint,
                formattedPosition
            )
        )
    }

    /**
     * Folds over all tracks and keeps the covering track with the largest maxWidth times
     * maxHeight. For example, if 160x90 and 320x180 tracks both cover the position, 320x180 wins.
     * Ties keep the earlier track because the comparison is strict. The result is null when no
     * track covers the position.
     */
    private fun getTrackForPosition(positionMs: ContentTime?): ImageTrack? {
        if (availableImageTracks == null || positionMs == null) return null

        return availableImageTracks?.fold(null) { highestWidthCurrentTrackToReturn: ImageTrack?, currentTrack: ImageTrack ->

            // A duration of -9223372036854775807 marks a track without a known end
            val currentTrackContainsPlayheadPosition =
                if (currentTrack.durationMs == -9223372036854775807L) {
                    // A track with no known end covers every position at or after its start.
                    positionMs >= currentTrack.startTimeMs
                } else {
                    // The range is half-open: a track starting at 0 with duration 10000 covers 0
                    // through 9999, so position 10000 belongs to the next track.
                    positionMs.timeMs in currentTrack.startTimeMs.timeMs until (currentTrack.startTimeMs.timeMs + currentTrack.durationMs)
                }

            // True for the first covering candidate because the accumulator is still null; despite
            // the name, the comparison uses area, not width.
            val isNewHighestWidthTrack =
                highestWidthCurrentTrackToReturn?.let {
                    (currentTrack.maxWidth * currentTrack.maxHeight) >
                        (it.maxWidth * it.maxHeight)
                } ?: true

            if (currentTrackContainsPlayheadPosition && isNewHighestWidthTrack) {
                return@fold currentTrack
            } else {
                return@fold highestWidthCurrentTrackToReturn
            }
        }
    }

    /**
     * Fails in three steps: no track or no metadata publishes an error and returns null, while a
     * missing container width returns null silently.
     */
    private fun getThumbnailRequestForPosition(positionMs: ContentTime?): ThumbnailLoadRequest? {
        val trackForPosition = getTrackForPosition(positionMs)
            ?.let { track ->
                track
            } ?: run {
            thumbnailError.setValue(
                ThumbnailError(
                    "No image tracks available for position change. Requested position: $positionMs ms",
                    ThumbnailErrorType.NO_IMAGE_TRACK_AVAILABLE
                )
            )
            return null
        }

        // positionMs is non-null here because getTrackForPosition returns null for a null
        // position.
        val metadataForTrackForPosition = trackForPosition.let {
            playerOverlayCallbacks.requestThumbnailMetadata(
                id,
                it.id,
                positionMs!!.timeMs,
                it.maxWidth,
                it.maxHeight
            )
        }?.let {
            it
        } ?: run {
            thumbnailError.setValue(
                ThumbnailError(
                    "Thumbnail metadata was not obtained for position change. Requested position: $positionMs ms",
                    ThumbnailErrorType.NO_THUMBNAIL_AVAILABLE
                )
            )
            return null
        }

        // The thumbnail is scaled to the container width using the track's maximum dimensions, not
        // the metadata's.
        return thumbnailContainerWidth?.let { width ->
            val desiredThumbnailSize = getRelativeThumbnailImageSize(
                width,
                trackForPosition.maxWidth,
                trackForPosition.maxHeight
            )

            ThumbnailLoadRequest(
                metadataForTrackForPosition.imageUri,
                desiredThumbnailSize.width,
                desiredThumbnailSize.height
            )
        }
    }

    /**
     * Here we calculate the required relative height to keep nice thumbnail look
     * at the given container width, keeping the original aspect ratio.
     * If the original width or height is not positive, the original size is returned.
     */
    private fun getRelativeThumbnailImageSize(
        imageContainerWidth: Int,
        originalImageWidth: Int,
        originalImageHeight: Int
    ): Size {
        // Example: a 320x180 image in a 200-wide container gives a ratio of about 1.778 and a
        // height of 112.5, which roundToInt turns into 113.
        if (originalImageWidth > 0 && originalImageHeight > 0) {
            val ratio: Double = originalImageWidth / originalImageHeight.toDouble()
            val relativeHeight = imageContainerWidth / ratio
            return Size(imageContainerWidth, relativeHeight.roundToInt())
        }

        PLogger.d("Image width or height was 0, returning original.")

        // A non-positive dimension returns the original size unscaled, ignoring the container
        // width.
        return Size(originalImageWidth, originalImageHeight)
    }

    override fun release() {
        // Stops both event subscriptions so the handlers no longer write to this instance.
        disposables.clear()
        thumbnailRequestManager.release()
        thumbnailLocalResourceManager.release()
    }

    /**
     * Only stores the width; it takes effect at the next scrub message.
     */
    override fun thumbnailContainerWidthChangeAction(thumbnailContainerWidth: Int) {
        this.thumbnailContainerWidth = thumbnailContainerWidth
    }

    inner class ThumbnailLoadCallbacks : ThumbnailRequestManager.ThumbnailLoadCallbacks {

        override fun onComplete(bitmap: Bitmap) {
            thumbnailBitmap.setValue(bitmap)
        }

        override fun onFailed(loadRequest: ThumbnailLoadRequest) {
            thumbnailError.setValue(
                ThumbnailError(
                    "Failed to load thumbnail image. Url: ${loadRequest.imageUri} ",
                    ThumbnailErrorType.THUMBNAIL_LOAD_FAILED
                )
            )
        }

        /**
         * Only replaces the shown bitmap if it is the one being released; it falls back to the
         * placeholder, which may be null.
         */
        override fun onRelease(bitmap: Bitmap) {
            if (thumbnailBitmap.value == bitmap) {
                thumbnailBitmap.setValue(currentPlaceholderBitmap)
            }
        }
    }

    inner class LocalResourceLoadCallbacks : ThumbnailLocalResourceManager.ResourceLoadCallbacks {

        override fun onAvailable(
            type: ThumbnailLocalResourceManager.ResourceType,
            bitmap: Bitmap
        ) {
            when (type) {
                ThumbnailLocalResourceManager.ResourceType.PLACEHOLDER_IMAGE -> {
                    // The placeholder is shown only when nothing is displayed yet, so it never
                    // overwrites a loaded thumbnail, but it is always kept for later fallback.
                    if (thumbnailBitmap.value == null) {
                        thumbnailBitmap.setValue(bitmap)
                    }
                    currentPlaceholderBitmap = bitmap
                }

                ThumbnailLocalResourceManager.ResourceType.GRADIENT_OVERLAY -> {
                    thumbnailOverlayBitmap.setValue(bitmap)
                }
            }
        }

        override fun onRelease(
            type: ThumbnailLocalResourceManager.ResourceType,
            bitmap: Bitmap
        ) {
            when (type) {
                ThumbnailLocalResourceManager.ResourceType.PLACEHOLDER_IMAGE -> {
                    // The displayed bitmap is cleared only if it is the placeholder being
                    // released; a loaded thumbnail stays.
                    if (thumbnailBitmap.value == bitmap) {
                        thumbnailBitmap.setValue(null)
                    }
                    currentPlaceholderBitmap = null
                }

                ThumbnailLocalResourceManager.ResourceType.GRADIENT_OVERLAY-> {
                    thumbnailOverlayBitmap.setValue(null)
                }
            }
        }
    }

    /**
     * Every call site passes this, so model is always the current instance; visibility is
     * recomputed whenever the tracks change.
     */
    private fun handleImageTracksUpdated(model: ThumbnailOverlayViewModel, event: ImageTracksUpdatedEvent) {
        with(model) {
            availableImageTracks = event.tracks
            shouldShowPreviewThumbnail.setValue(
                !isListeningModeEnabled && event.tracks.isNotEmpty()
            )
        }
    }

    private fun handleListeningModeStateChange(
        model: ThumbnailOverlayViewModel,
        event: ListeningModeStateChangeEvent
    ) {
        with(model) {
            // Any state other than ENABLED counts as listening mode being off.
            isListeningModeEnabled = event.state == ListeningModeStateChangeEvent.State.ENABLED
            // isNullOrEmpty also covers the case where no track event has arrived yet.
            shouldShowPreviewThumbnail.setValue(
                !isListeningModeEnabled && !availableImageTracks.isNullOrEmpty()
            )
        }
    }
}
