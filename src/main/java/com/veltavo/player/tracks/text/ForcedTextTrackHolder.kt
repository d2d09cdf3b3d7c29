/*
 * Works out which forced text track matches the selected audio track and publishes each change.
 * Audio changes arrive through the constructor's observable, and text track lists arrive through
 * setAvailableTextTracks. Both paths call updateForcedTextTrack, which searches only the
 * forced-role tracks. The BehaviorSubject keeps the last event, so currentForcedTextTrack can read
 * the current match at any time. release drops the track list and ends the audio subscription.
 */
package com.veltavo.player.tracks.text

import com.veltavo.player.tracks.Track
import com.veltavo.player.tracks.TrackChange
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class ForcedTextTrackHolder(
    selectedAudioTrackObservable: Observable<TrackChange>
) {
    private val forcedTextTrackChangePublisher: BehaviorSubject<ForcedTextTrackChangedEvent> = BehaviorSubject.create()
    val forcedTextTrackChangedObservable: Observable<ForcedTextTrackChangedEvent> = forcedTextTrackChangePublisher.hide()

    private var availableForcedTextTracks: List<Track.TextTrack>? = null
    private var currentAudioTrack: Track.AudioTrack? = null

    val currentForcedTextTrack: Track.TextTrack?
        get() = forcedTextTrackChangePublisher.value?.track

    private val disposables = CompositeDisposable()

    fun release() {
        availableForcedTextTracks = null
        disposables.clear()
    }

    init {
        selectedAudioTrackObservable.subscribe { trackChange ->
            currentAudioTrack = trackChange.track as? Track.AudioTrack
            updateForcedTextTrack()
        }.addTo(disposables)
    }

    private fun updateForcedTextTrack() {
        // The audio track's forcedTextLanguage wins over its language. For example, audio with a
        // null forcedTextLanguage and language "en" picks the first forced track whose language is
        // "en"; with no audio track or no track list, the result is null.
        val trackLanguageMatch = currentAudioTrack?.forcedTextLanguage ?: currentAudioTrack?.language
        val forcedTextTrack = trackLanguageMatch?.let { forcedLanguage ->
            availableForcedTextTracks?.firstOrNull { it.language == forcedLanguage }
        }

        // Events are emitted only on change. Before the first emission the subject holds no value,
        // so a null match emits nothing and currentForcedTextTrack stays null.
        if (forcedTextTrackChangePublisher.value?.track != forcedTextTrack) {
            forcedTextTrackChangePublisher.onNext(ForcedTextTrackChangedEvent(forcedTextTrack))
        }
    }

    fun setAvailableTextTracks(tracks: List<Track.TextTrack>) {
        availableForcedTextTracks = tracks.filter { it.role == Track.TextTrackRole.FORCED }
        updateForcedTextTrack()
    }

    data class ForcedTextTrackChangedEvent(
        val track: Track.TextTrack?
    )
}
