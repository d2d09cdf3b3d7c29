/*
 * Turns player event streams into LiveData state for a track-selection overlay. It also turns user
 * actions back into player callback requests plus interaction events on the overlay dispatcher.
 * The init block subscribes to the track, listening-mode, UI and playback streams, and holds every
 * subscription in one CompositeDisposable that release clears. Visibility is recorded only from
 * events whose overlay id matches this instance's id, and that flag gates back/escape handling in
 * onKeyEvent. Selections and closing go through playerCallbacks keyed by id, then publish an event
 * whose label is looked up in the latest track lists.
 */
package com.ralranex.player.overlay.beam.trackselection

import android.view.KeyEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.AvailableAudioTracksChangeEvent
import com.veltavo.player.common.events.AvailableTextTracksChangeEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.tracks.isNullOrForced
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.utils.ResourcesWrapper
import com.ralranex.player.overlay.beam.trackselection.events.TrackSelectionOverlayInteractionAction
import com.ralranex.player.overlay.beam.trackselection.events.TrackSelectionOverlayInteractionEvent
import com.ralranex.player.overlay.beam.trackselection.model.TrackUiModel
import com.ralranex.player.overlay.beam.trackselection.model.toTrackTrackViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

class TrackSelectionOverlayViewModel constructor(
    playerEvents: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val overlayDispatcher: OverlayEventDispatcher,
    private val id: String,
    private val resourcesWrapper: ResourcesWrapper
) : TrackSelectionOverlayContract.ViewModel {

    /**
     * Holds every subscription made in init, so that after release no handler keeps writing
     * LiveData or calling playerCallbacks.
     */
    private val disposables = CompositeDisposable()

    private val _availableTextTrack = MutableLiveData<List<TrackUiModel>>()
    override val availableTextTracks: LiveData<List<TrackUiModel>> = _availableTextTrack
    private val _selectedTextTrack = MutableLiveData<TrackUiModel?>()
    override val selectedTextTrack: LiveData<TrackUiModel?> = _selectedTextTrack
    private val _availableAudioTrack = MutableLiveData<List<TrackUiModel>>()
    override val availableAudioTracks: LiveData<List<TrackUiModel>> = _availableAudioTrack
    private val _selectedAudioTrack = MutableLiveData<TrackUiModel?>()
    override val selectedAudioTrack: LiveData<TrackUiModel?> = _selectedAudioTrack
    /**
     * Starts true, so text tracks can be selected until a listening-mode event says otherwise.
     */
    private val _isTextTrackSelectionEnabled = MutableLiveData(true)
    override val isTextTrackSelectionEnabled = _isTextTrackSelectionEnabled as LiveData<Boolean>

    /**
     * Set only from visibility events carrying this overlay's id, and false until the first such
     * event arrives, so back presses are ignored before then.
     */
    private var isTrackSelectionOverlayVisible = false

    init {
        disposables.add(playerEvents.availableTextTracksObservable
                .subscribe(::handleAvailableTextTracksChange))

        disposables.add(playerEvents.availableAudioTracksObservable
                .subscribe(::handleAvailableAudioTracksChange))

        disposables.add(playerEvents.selectedAudioTrackChangeObservable
                .subscribe(::handleSelectedAudioTrackChange))

        disposables.add(playerEvents.selectedTextTrackChangeObservable
                .subscribe(::handleSelectedTextTrackChange))

        disposables.add(playerEvents.uiEventObservable
                .subscribe { event ->
                    if (event is OverlayVisibilityChangeEvent) {
                        onOverlayVisibilityChange(event)
                    }
                })

        disposables.add(playerEvents.listeningModeStateChangeObservable
                .subscribe(::onListeningModeStateChanged))

        // Only the start of playback-info resolution closes the overlay; every other playback
        // state is filtered out before reaching the handler.
        disposables.add(playerEvents.playbackStateEventsObservable
                .filter { it is PlaybackStateEvent.PlaybackInfoResolutionStartEvent }
                .subscribe(::closeOnPlaybackInfoResolution))
    }

    private fun dispatchOverlayInteractionEvent(
        action: TrackSelectionOverlayInteractionAction,
        label: String = ""
    ) {
        overlayDispatcher.publishOverlayEvent(TrackSelectionOverlayInteractionEvent(id, action, label))
    }

    private fun onListeningModeStateChanged(event: ListeningModeStateChangeEvent) {
        // Text selection is off exactly while listening mode is ENABLED; any other state turns it
        // back on.
        _isTextTrackSelectionEnabled.value = event.state != ListeningModeStateChangeEvent.State.ENABLED
    }

    private fun onOverlayVisibilityChange(overlayVisibilityChangeEvent: OverlayVisibilityChangeEvent) {
        if (overlayVisibilityChangeEvent.overlayId == id) {
            isTrackSelectionOverlayVisible = overlayVisibilityChangeEvent.visible
        }
    }

    /**
     * Consumes only the key-up of BACK or ESCAPE while visible. The down event and all other keys
     * return false so the caller can pass them on; for example, BACK with ACTION_DOWN while
     * visible returns false and does not close.
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        val closeSelected =
            isTrackSelectionOverlayVisible &&
                (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_ESCAPE) &&
                event.action == KeyEvent.ACTION_UP

        if (closeSelected) {
            trackSelectionCloseAction()
        }
        return closeSelected
    }

    override fun release() {
        // Disposes all subscriptions, and the container stays reusable afterwards.
        disposables.clear()
    }

    override fun textTrackSelectionAction(textTrackId: String) {
        // The "none" id switches captions off
        val isNone = textTrackId == "none"
        // A null id is what the player receives to turn captions off.
        val trackId = if (isNone) null else textTrackId

        playerCallbacks.requestTextTrackSelection(id, trackId)

        // Label resolution: "none" gives "OFF", a known id gives that track's label, and an id
        // missing from the current list, or no list yet, gives an empty string.
        dispatchOverlayInteractionEvent(
            action = TrackSelectionOverlayInteractionAction.TextTrackSelection,
            label = trackId?.let { availableTextTracks.value?.firstOrNull { track -> track.id == textTrackId }?.label ?: DEFAULT_LABEL } ?: CAPTION_OFF_LABEL
        )
    }

    override fun audioTrackSelectionAction(audioTrackId: String) {
        playerCallbacks.requestAudioTrackSelection(id, audioTrackId)
        // The label falls back to an empty string when the id is not in the latest audio list or
        // no list has arrived.
        dispatchOverlayInteractionEvent(
            action = TrackSelectionOverlayInteractionAction.AudioTrackSelection,
            label = availableAudioTracks.value?.firstOrNull { it.id == audioTrackId }?.label ?: DEFAULT_LABEL
        )
    }

    override fun trackSelectionCloseAction() {
        playerCallbacks.requestVisibilityChange(id, false)
        dispatchOverlayInteractionEvent(TrackSelectionOverlayInteractionAction.CloseTrackSelection)
    }

    private fun handleAvailableTextTracksChange(event: AvailableTextTracksChangeEvent) {
        _availableTextTrack.value = event.availableTextTracks.map { it.toTrackTrackViewModel() }
    }

    private fun handleAvailableAudioTracksChange(event: AvailableAudioTracksChangeEvent) {
        _availableAudioTrack.value = event.availableAudioTracks.map { it.toTrackTrackViewModel() }
    }

    private fun handleSelectedTextTrackChange(event: SelectedTextTrackChangeEvent) {
        val selectedTrack = event.selectedTextTrack
        // When isNullOrForced holds, the UI is given the none entry from TrackUiModel.none instead
        // of the track itself, so captions show as off.
        val selectedTextTrack = if (selectedTrack.isNullOrForced()) {
            TrackUiModel.none(resourcesWrapper)
        } else {
            selectedTrack?.toTrackTrackViewModel()
        }

        _selectedTextTrack.value = selectedTextTrack
    }

    private fun handleSelectedAudioTrackChange(event: SelectedAudioTrackChangeEvent) {
        val selectedTrack = event.selectedAudioTrack
        // A null selection clears the selected audio value instead of keeping the previous one.
        _selectedAudioTrack.value = selectedTrack?.toTrackTrackViewModel()
    }

    private fun closeOnPlaybackInfoResolution(event: PlaybackStateEvent) {
        // Only requests hiding; unlike trackSelectionCloseAction, it publishes no interaction
        // event.
        playerCallbacks.requestVisibilityChange(id, false)
    }

    companion object {

        private const val DEFAULT_LABEL = ""

        private const val CAPTION_OFF_LABEL = "OFF"
    }
}
