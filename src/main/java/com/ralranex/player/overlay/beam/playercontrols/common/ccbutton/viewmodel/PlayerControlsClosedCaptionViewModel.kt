/*
 * Drives the closed-caption button from the player's text-track events. On construction it
 * subscribes to two streams: available tracks and selected track. It remembers the first
 * closed-caption track. It shows the button only when such a track exists and visibility has also
 * been requested through setCaptionButtonVisibility. The selected flag follows whether the current
 * text track is neither null nor forced. A click toggles captions by asking the player to select
 * the remembered track or no track, then publishes an interaction event. release disposes the
 * subscriptions.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.AvailableTextTracksChangeEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.tracks.Track
import com.veltavo.player.tracks.isNullOrForced
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.utils.isNotNull
import com.ralranex.player.overlay.beam.playercontrols.common.events.PlayerControlsInteractionAction
import com.ralranex.player.overlay.beam.playercontrols.common.events.PlayerControlsInteractionEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

class PlayerControlsClosedCaptionViewModel(
    private val overlayEventDispatcher: OverlayEventDispatcher,
    private val eventConsumer: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val overlayId: String,
) : PlayerControlClosedCaptionContract.ViewActionDelegate,
    PlayerControlClosedCaptionContract.DataBindings,
    PlayerControlClosedCaptionContract.CaptionButtonVisibilityDelegate {

    /**
     * Both flags start at false and are only ever assigned Booleans, so requireNotNull in
     * isCaptionButtonSelectedValue does not fail.
     */
    override val isCaptionButtonVisibility: MutableLiveData<Boolean> = MutableLiveData(false)
    override val isCaptionButtonSelected: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * First CLOSED_CAPTION track from the latest available-tracks event, or null when that event
     * had none.
     */
    private var availableCaptionsTrack: Track.TextTrack? = null
    private var isCaptionAvailable: Boolean = false
    /**
     * Last requested visibility, kept so that a later change in track availability can recompute
     * the LiveData value.
     */
    private var shouldShowOnTextTracksAvailable: Boolean = false

    private val disposables = CompositeDisposable()

    private fun dispatchInteractionEvent(
        action: PlayerControlsInteractionAction,
        value: String = "",
    ) {
        overlayEventDispatcher.publishOverlayEvent(
            PlayerControlsInteractionEvent(
                senderOverlayId = this.overlayId,
                action = action,
                value = value,
            ),
        )
    }

    /**
     * Subscriptions are collected in disposables and stay active until release is called.
     */
    private fun initCaptionTrackSelection() {
        eventConsumer
            .availableTextTracksObservable
            .subscribe(::updateCaptionAvailability)
            .addTo(disposables)

        eventConsumer
            .selectedTextTrackChangeObservable
            .subscribe(::updateCaptionSelected)
            .addTo(disposables)
    }

    private fun updateCaptionSelected(event: SelectedTextTrackChangeEvent) {
        // A null or forced track counts as captions off.
        isCaptionButtonSelected.value = !event.selectedTextTrack.isNullOrForced()
    }

    private fun updateCaptionAvailability(event: AvailableTextTracksChangeEvent) {
        availableCaptionsTrack =
            event.availableTextTracks.firstOrNull { it.role == Track.TextTrackRole.CLOSED_CAPTION }
        isCaptionAvailable = availableCaptionsTrack.isNotNull()
        // Re-applies the stored request so that visibility reflects the new availability.
        setCaptionButtonVisibility(shouldShowOnTextTracksAvailable)
    }

    private fun isCaptionButtonSelectedValue() = requireNotNull(isCaptionButtonSelected.value)

    /**
     * Placed after the property declarations because disposables must already be initialised when
     * the subscriptions are added.
     */
    init {
        initCaptionTrackSelection()
    }

    override fun captionButtonAction() {
        // When captions are off, requests the remembered track's id. That id is null if no
        // closed-caption track has been seen.
        val interactionAction = if (!isCaptionButtonSelectedValue()) {
            playerCallbacks.requestTextTrackSelection(
                overlayId = overlayId,
                id = availableCaptionsTrack?.id,
            )
            PlayerControlsInteractionAction.ClosedCaptionsEnabled
        } else {
            // A null id asks the player for no text track.
            playerCallbacks.requestTextTrackSelection(
                overlayId = overlayId,
                id = null,
            )
            PlayerControlsInteractionAction.ClosedCaptionsDisabled
        }
        // Published with the default empty value.
        dispatchInteractionEvent(interactionAction)
    }

    fun release() {
        disposables.dispose()
    }

    /**
     * Example: a call with true before any track event gives false; a later event containing a CC
     * track turns it true.
     */
    override fun setCaptionButtonVisibility(isVisible: Boolean) {
        shouldShowOnTextTracksAvailable = isVisible
        isCaptionButtonVisibility.value = isCaptionAvailable && isVisible
    }
}
