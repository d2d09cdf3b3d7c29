/*
 * Keeps the latest text and audio track lists pushed by the remote player event bus, and turns a
 * selection by track id into a cast interactor call carrying that track's language, cast role and
 * extra properties. Both subscriptions start in the constructor and run until destroy disposes
 * them. Until the first event arrives both lists are empty, so selections made before then find no
 * track. Thumbnail metadata is never available here.
 */
package com.veltavo.player.castsender

import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.utils.log.CLogger
import com.veltavo.player.tracks.ThumbnailMetadata
import com.veltavo.player.tracks.Track
import com.veltavo.player.tracks.TrackControls
import com.veltavo.player.tracks.toCastRole
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class CastTrackControls(
    private val castInteractor: CastInteractor,
    remotePlayerEventBus: RemotePlayerEventBus,
) : TrackControls {

    /**
     * Holds both event subscriptions so that destroy can end them in one call.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Each event replaces the whole list rather than merging into it.
     */
    private var textTracks: List<Track.TextTrack> = emptyList()
    private var audioTracks: List<Track.AudioTrack> = emptyList()

    init {
        remotePlayerEventBus.castAvailableTextTracksObservable.subscribe {
            textTracks = it.availableTextTracks
        }.addTo(compositeDisposable)
        remotePlayerEventBus.castAvailableAudioTracksObservable.subscribe {
            audioTracks = it.availableAudioTracks
        }.addTo(compositeDisposable)
    }

    /**
     * After this the lists keep their last values but are no longer updated.
     */
    fun destroy() {
        compositeDisposable.dispose()
    }

    override fun getThumbnailMetadata(
        trackId: String,
        positionMs: Long,
        width: Int,
        height: Int,
    ): ThumbnailMetadata? {
        // Returns null for every track, position and size.
        return null
    }

    override fun selectAudioTrack(id: String) {
        // An unknown id returns without calling the interactor; if ids repeat, the first match
        // wins.
        val track = audioTracks.find { it.id == id } ?: return
        CLogger.d("Request for selecting cast audio track languageCode=${track.language} role=${track.role}")
        castInteractor.setAudioTrack(track.language, track.role.toCastRole(), track.additionalProperties)
    }

    override fun selectTextTrack(id: String?) {
        val track = textTracks.find { it.id == id }
        // A null id with no matching track still goes on to the call below, with a null language,
        // Role.NONE and an empty property map.
        if (track == null && id != null) {
            // do nothing, track does not exist, but id is not null
            return
        }

        val language: String? = track?.language
        val role = track?.role?.toCastRole() ?: CastTrack.Role.NONE
        val properties = track?.additionalProperties ?: emptyMap()
        CLogger.d("Request for selecting cast text track languageCode=$language role=$role")
        castInteractor.setCaptionTrack(language, role, properties)
    }
}
