/*
 * Bridges the player's track managers to the public track controls. On construction it registers
 * itself as a lifecycle observer, initializes the text and audio managers without HLS manifest
 * labels, and subscribes to their BehaviorSubjects so that each change to the available lists or
 * the selection is republished through the EventPublisher. Selection calls from the controls go
 * back to the matching manager, and thumbnail lookups are forwarded to the image track manager.
 * All four subscriptions are held in the CompositeDisposable exposed through the
 * PlayerLifecycleObserver property.
 */
package com.veltavo.player.tracks

import com.veltavo.player.common.events.AvailableAudioTracksChangeEvent
import com.veltavo.player.common.events.AvailableTextTracksChangeEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.tracks.Track.AudioTrack
import com.veltavo.player.tracks.Track.TextTrack
import com.veltavo.player.tracks.Track.TextTrackRole
import com.veltavo.player.tracks.image.ImageTrackManager
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class TrackControlsHandler(
    private val eventPublisher: EventPublisher,
    private val textTrackManager: TrackManager,
    private val audioTrackManager: TrackManager,
    private val imageTrackManager: ImageTrackManager,
    lifecycleObserverManager: LifecycleObserversManager,
) : TrackControls, PlayerLifecycleObserver {

    /**
     * Holds the four subscriptions made in init.
     */
    override val compositeDisposable = CompositeDisposable()

    init {
        lifecycleObserverManager.addObserver(this)

        // Both managers are initialized before any subscription is made. Since the streams are
        // BehaviorSubjects, a later subscriber still receives the latest value at once, if one
        // exists.
        textTrackManager.initialize(useHlsManifestLabels = false)
        audioTrackManager.initialize(useHlsManifestLabels = false)

        // Each new list of audio tracks is republished whole as an
        // AvailableAudioTracksChangeEvent.
        audioTrackManager.availableTracks
            .subscribe { eventPublisher.publishEvent(AvailableAudioTracksChangeEvent(it as List<AudioTrack>)) }
            .addTo(compositeDisposable)
        audioTrackManager.selectedTrack
            .subscribe {
                // The safe cast turns a null or non-audio track into a null selectedAudioTrack, so
                // the event is still published with no track.
                eventPublisher.publishEvent(
                    SelectedAudioTrackChangeEvent(
                        selectedAudioTrack = it.track as? AudioTrack,
                        isUserSelection = it.isUserSelection,
                    ),
                )
            }
            .addTo(compositeDisposable)

        textTrackManager.selectedTrack
            .subscribe {
                // A null or non-text track becomes a null selectedTextTrack in the same way.
                val track = it.track as? TextTrack
                eventPublisher.publishEvent(
                    SelectedTextTrackChangeEvent(
                        selectedTextTrack = track,
                        isUserSelection = it.isUserSelection,
                    ),
                )
            }
            .addTo(compositeDisposable)
        textTrackManager.availableTracks
            .subscribe { textTracks ->
                // Forced text tracks are left out of the published list.
                val filteredTextTracks = (textTracks as List<TextTrack>).filter { it.role != TextTrackRole.FORCED }
                // For example, a list of three text tracks in which one has role FORCED is
                // published with two entries. The selected-track stream is not filtered, so a
                // forced track can still be published as the selected one.
                eventPublisher.publishEvent(AvailableTextTracksChangeEvent(filteredTextTracks))
            }.addTo(compositeDisposable)
    }

    /**
     * Calls through the controls are always flagged as user selections.
     */
    override fun selectAudioTrack(id: String) {
        audioTrackManager.selectTrack(id = id, isUserSelection = true)
    }

    /**
     * Only the text id is nullable, and a null id is passed to the text manager's selectTrack
     * unchanged.
     */
    override fun selectTextTrack(id: String?) {
        textTrackManager.selectTrack(id = id, isUserSelection = true)
    }

    override fun getThumbnailMetadata(
        trackId: String,
        positionMs: Milliseconds,
        width: Int,
        height: Int,
    ): ThumbnailMetadata? {
        // Wraps the millisecond position in ContentTime before delegating. A null result from the
        // image manager is returned as is.
        return imageTrackManager.getThumbnailMetadata(trackId, ContentTime(positionMs), width, height)
    }
}
