/*
 * Mirrors player event streams into LiveData bindings for a debug overlay and decides when to ask
 * the host to show or hide that overlay. Playback, renderer, track and progress events each write
 * their own binding. Double taps go through a GestureDetector and key presses through a
 * KeySequenceDetector, and either can call requestVisibilityChange. The resulting
 * OverlayVisibilityChangeEvent for this overlay's id is what updates overlayVisible. When
 * instrumentation is enabled, a reporter sink fills an adapter binding, and release must be called
 * to dispose every subscription and unregister that sink.
 */
package com.ralranex.player.overlay.beam.playerdebug

import android.content.Context
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.lifecycle.MutableLiveData

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.DynamicRangeType
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.reporting.Reporter
import com.veltavo.player.reporting.ReporterSink
import com.veltavo.player.tracks.Track
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.UIInteractionEvent
import com.veltavo.player.ui.common.events.UIInteractionSource
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.ui.Size
import com.ralranex.player.overlay.beam.playerdebug.input.KeySequenceDetector
import com.ralranex.player.overlay.beam.playerdebug.instrumentation.InstrumentationItemAdapter
import com.ralranex.player.overlay.beam.playerdebug.instrumentation.OverlayInstrumentationReporterSink


import io.reactivex.rxjava3.disposables.CompositeDisposable

import kotlin.math.max

internal class PlayerDebugOverlayViewModel(
    private val overlayConfig: PlayerDebugOverlayConfig,
    context: Context,
    private val playerOverlayCallbacks: PlayerOverlayCallbacks,
    playerEvents: EventConsumer
) : GestureDetector.SimpleOnGestureListener(),
    PlayerDebugOverlayContract.ViewModel,
    PlayerDebugOverlayContract.DataBindings,
    PlayerDebugOverlayContract.ViewActionDelegate,
    KeySequenceDetector.Listener {

    // The ViewModel is dictating when the view becomes visible or not, so we'll keep track of that state here.
    private var overlayVisible = false
    /**
     * Written only by onParentViewSizeChanged. While it is null, advanced-mode double taps never
     * toggle the overlay.
     */
    private var parentViewSize: Size? = null

    /**
     * Each binding is written only by its matching subscription below. Until a first event
     * arrives, every binding except videoDynamicRange stays null; videoDynamicRange starts as
     * UNKNOWN.
     */
    override val contentMetadata: MutableLiveData<ContentMetadata> = MutableLiveData(null)
    override val playbackSessionId: MutableLiveData<String> = MutableLiveData(null)
    override val streamInfo: MutableLiveData<StreamInfo> = MutableLiveData(null)
    override val playerDimensions: MutableLiveData<Size> = MutableLiveData(null)
    override val videoCodec: MutableLiveData<String> = MutableLiveData(null)
    override val videoFrameRate: MutableLiveData<Float> = MutableLiveData(null)
    override val videoBitrate: MutableLiveData<Int> = MutableLiveData(null)
    override val videoResolution: MutableLiveData<Size> = MutableLiveData(null)
    override val videoDynamicRange: MutableLiveData<DynamicRangeType> = MutableLiveData(DynamicRangeType.UNKNOWN)
    override val audioCodec: MutableLiveData<String> = MutableLiveData(null)
    override val audioBitrate: MutableLiveData<Int> = MutableLiveData(null)
    override val audioTrack: MutableLiveData<Track.AudioTrack> = MutableLiveData(null)
    override val textTrack: MutableLiveData<Track.TextTrack> = MutableLiveData(null)
    override val playhead: MutableLiveData<PlayheadData> = MutableLiveData(null)
    override val error: MutableLiveData<PlaybackStateEvent.ErrorEvent> = MutableLiveData(null)

    /**
     * Holds a value only when instrumentation is enabled at construction; otherwise it stays null
     * for the life of this object.
     */
    override val instrumentationItemAdapter: MutableLiveData<InstrumentationItemAdapter> = MutableLiveData(null)

    private val disposables = CompositeDisposable()

    /**
     * Kotlin runs initializers in declaration order, so these subscriptions are made before
     * gestureDetector, keySequenceDetector and reporterSink below are assigned.
     */
    init {
        subscribeToPlaybackEvents(playerEvents)
        subscribeToAudioVideoEvents(playerEvents)
        subscribeToUserInputEvents(playerEvents)
    }

    /**
     * The listener is this SimpleOnGestureListener, which also implements the double-tap listener
     * interface, so GestureDetector delivers onDoubleTap here.
     */
    private val gestureDetector = GestureDetector(context, this)
    private val keySequenceDetector = KeySequenceDetector(this)
    private var reporterSink: ReporterSink? = null

    init {
        // takeIf keeps an uninitialized global scope from being read. In that case the config is
        // null, and the check below treats it as disabled.
        val instrumentationConfig = PlayerGlobalScope.takeIf { it.isInitialized() }
            ?.instrumentationConfiguration

        if (instrumentationConfig?.instrumentationEnabled == true) {
            // A new adapter is created each time the view model is initialized.
            val adapter = InstrumentationItemAdapter(context)
            instrumentationItemAdapter.setValue(adapter)
            val sink = OverlayInstrumentationReporterSink(adapter)
            // Kept so that release can remove exactly this sink from Reporter.
            reporterSink = sink
            Reporter.addSink(sink)
        }
    }

    /**
     * The toggle is a request computed from the last visibility event seen, not a direct state
     * change; overlayVisible flips only when the host reports the result.
     */
    override fun onKeySequenceDetected() {
        // If the key sequence is detected, we will toggle visibility
        playerOverlayCallbacks.requestVisibilityChange(overlayConfig.id, !overlayVisible)
    }

    private fun subscribeToUserInputEvents(playerEvents: EventConsumer) {
        playerEvents.uiEventObservable
            .filter { it is UIInteractionEvent }
            // so, we are reading the toggle mode value from the overlay config on every key/touch event that occurs,
            // which could lead to implications (such as an unexpected overlay visibility change) if the toggle mode
            // gets changed after the overlay is already active on screen.
            .subscribe {
                // The cast cannot fail because the filter above passes only UIInteractionEvent.
                // Sources other than Touch and KeyPress fall through the when and are ignored.
                val event = it as UIInteractionEvent
                when (event.source) {
                    is UIInteractionSource.Touch -> handleTouch(event.source as UIInteractionSource.Touch)
                    is UIInteractionSource.KeyPress -> handleKey(event.source as UIInteractionSource.KeyPress)
                }
            }
            .let { disposables.add(it) }

        // Only visibility events carrying this overlay's id update overlayVisible, so other
        // overlays' changes do not affect the toggle direction.
        playerEvents.uiEventObservable
            .filter { it is OverlayVisibilityChangeEvent && it.overlayId == overlayConfig.id }
            .subscribe {
                overlayVisible = (it as OverlayVisibilityChangeEvent).visible
            }
            .let { disposables.add(it) }
    }

    private fun handleTouch(touch: UIInteractionSource.Touch) {
        gestureDetector.onTouchEvent(touch.touchEvent)
    }

    private fun handleKey(keyEvent: UIInteractionSource.KeyPress) {
        // The current toggle mode goes along with each key, so the detector judges each sequence
        // against the mode in force at that moment.
        keySequenceDetector.onKeyEvent(keyEvent.keyEvent, overlayConfig.toggleMode)
    }

    /**
     * Returning true consumes every double tap, even when the tap falls outside the advanced
     * hitbox and nothing is toggled.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        // We always consume the double tap.
        val shouldToggleVisibility = when (overlayConfig.toggleMode) {
            PlayerDebugOverlayToggleMode.SIMPLE -> {
                // If the toggle mode is simple, then we always toggle on a double tap.
                true
            }
            PlayerDebugOverlayToggleMode.ADVANCED -> {
                // We need to ensure that the double tap happens in the appropriate hitbox area.
                shouldDoubleTapToggleVisibilityForAdvancedToggleMode(e)
            }
        }
        if (shouldToggleVisibility) {
            playerOverlayCallbacks.requestVisibilityChange(overlayConfig.id, !overlayVisible)
        }
        return true
    }

    override fun onParentViewSizeChanged(size: Size) {
        parentViewSize = size
    }

    /**
     * clear disposes all subscriptions made in init while keeping the CompositeDisposable usable.
     * The sink is removed only if one was added, so release is a no-op for Reporter when
     * instrumentation was off.
     */
    override fun release() {
        disposables.clear()
        reporterSink?.let { Reporter.removeSink(it) }
    }

    /**
     * If the toggle mode is advanced, we only toggle visibility on a valid double tap event as a part of this
     * calculation.
     */
    private fun shouldDoubleTapToggleVisibilityForAdvancedToggleMode(e: MotionEvent): Boolean {
        // Example with a 1920x1080 parent: hitboxSize = 1920 * 0.1 = 192, giving Rect(1728, 888,
        // 1920, 1080). Rect.contains excludes the right and bottom edges, so a tap at (1919, 1079)
        // toggles but one at x = 1920 does not.
        parentViewSize?.let { size ->
            val parentViewWidth = size.width
            val parentViewHeight = size.height
            // The magic hitbox area defines the bottom-right area on the player view screen that must be tapped in
            // order to toggle visibility ~ its size is relative to the larger screen dimension.
            val hitboxSize =
                (max(parentViewWidth, parentViewHeight).toFloat() * ADVANCED_TOGGLE_TAP_HITBOX_PERCENT_OF_SCREEN).toInt()
            val magicHitboxArea = Rect(
                parentViewWidth - hitboxSize,
                parentViewHeight - hitboxSize,
                parentViewWidth,
                parentViewHeight
            )
            // Check if the double tap event was inside the designated "magic hitbox" area.
            return magicHitboxArea.contains(e.getX(0).toInt(), e.getY(0).toInt())
        }
        return false
    }

    private fun subscribeToAudioVideoEvents(
        playerEvents: EventConsumer
    ) {
        // The reported player view size goes straight into playerDimensions. It is separate from
        // parentViewSize, which is what the hitbox uses.
        playerEvents.playerVideoViewSizeChangedEventObservable
            .subscribe { e: PlayerVideoViewSizeChangedEvent ->
                playerDimensions.setValue(Size(e.width, e.height))
            }
            .let { disposables.add(it) }

        // Decoder state, rendering restored and rendition change events are received but leave
        // every binding unchanged.
        playerEvents.videoRendererEventObservable
            .subscribe { event ->
                when (event) {
                    is VideoRendererEvent.VideoFrameRateChangeEvent -> {
                        // MutableLiveData.setValue must run on the main thread, so this and the
                        // other subscriptions rely on their observables emitting there.
                        videoFrameRate.setValue(event.videoFrameRate)
                    }
                    is VideoRendererEvent.VideoBitrateChangeEvent -> {
                        videoBitrate.setValue(event.videoBitrate)
                    }
                    is VideoRendererEvent.VideoSizeChangeEvent -> {
                        videoResolution.setValue(Size(event.videoWidth, event.videoHeight))
                    }
                    is VideoRendererEvent.VideoCodecChangeEvent -> {
                        videoCodec.setValue(event.videoCodec)
                    }
                    is VideoRendererEvent.VideoDecoderStateChangeEvent,
                    is VideoRendererEvent.VideoRenderingRestoredEvent,
                    is VideoRendererEvent.VideoRenditionChangeEvent -> Unit
                    is VideoRendererEvent.VideoDynamicRangeChangeEvent -> {
                        // Replaces the initial UNKNOWN once the renderer reports a dynamic range.
                        videoDynamicRange.setValue(event.dynamicRangeType)
                    }
                }
            }
            .let { disposables.add(it) }

        // Audio decoder state events are ignored; only codec and bitrate reach the bindings.
        playerEvents.audioRendererEventObservable
            .subscribe { event ->
                when (event) {
                    is AudioRendererEvent.AudioDecoderStateChangeEvent -> Unit
                    is AudioRendererEvent.AudioCodecChangeEvent -> {
                        audioCodec.setValue(event.audioCodec)
                    }
                    is AudioRendererEvent.AudioBitrateChangeEvent -> {
                        audioBitrate.setValue(event.audioBitrate)
                    }
                }
            }
            .let { disposables.add(it) }

        // Each selection change overwrites the previous track, including with whatever value the
        // event carries.
        playerEvents.selectedAudioTrackChangeObservable
            .subscribe { event ->
                audioTrack.setValue(event.selectedAudioTrack)
            }
            .let { disposables.add(it) }

        playerEvents.selectedTextTrackChangeObservable
            .subscribe { event ->
                textTrack.setValue(event.selectedTextTrack)
            }
            .let { disposables.add(it) }
    }

    private fun subscribeToPlaybackEvents(
        playerEvents: EventConsumer
    ) {
        // Playback state events not matched below are ignored.
        playerEvents.playbackStateEventsObservable
            .subscribe { event ->
                when (event) {
                    is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                        // Metadata and session id are set together at the start of playback info
                        // resolution, so both describe the same session.
                        contentMetadata.setValue(event.contentMetadata)
                        playbackSessionId.setValue(event.sessionId)
                    }
                    is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> {
                        // The primary stream info is set as soon as resolution ends, or null when
                        // no playable is present. FirstFrameRenderEvent later overwrites it with
                        // the stream actually rendered.
                        streamInfo.setValue(event.playable?.getStreamInfo(StreamInfo.Type.PRIMARY))
                    }
                    is PlaybackStateEvent.FirstFrameRenderEvent -> {
                        streamInfo.setValue(event.streamInfo)
                    }
                    is PlaybackStateEvent.ErrorEvent -> {
                        // Visibility is requested only when the config allows it, the error is
                        // unhandled and the overlay is not already shown. The error binding is
                        // updated in every case, so a handled error is still displayed if the
                        // overlay is open.
                        if (overlayConfig.shouldShowOnError && !event.isHandled && !overlayVisible) {
                            // Show the overlay for unhandled errors when configured to do so.
                            playerOverlayCallbacks.requestVisibilityChange(overlayConfig.id, true)
                        }
                        error.setValue(event)
                    }
                    else -> Unit
                }
            }
            .let { disposables.add(it) }

        // Every progress event replaces the playhead, so the binding always shows the latest
        // position.
        playerEvents.playbackProgressObservable
            .subscribe { event: PlaybackProgressEvent ->
                playhead.setValue(event.playheadData)
            }
            .let { disposables.add(it) }
    }

    companion object {
        /**
         * 0.1 makes the hitbox side one tenth of the parent's longer dimension, as a square in the
         * bottom-right corner.
         */
        private const val ADVANCED_TOGGLE_TAP_HITBOX_PERCENT_OF_SCREEN = 0.1
    }
}
