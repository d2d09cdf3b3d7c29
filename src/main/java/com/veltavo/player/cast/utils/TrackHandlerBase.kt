package com.veltavo.player.cast.utils

import com.veltavo.player.cast.data.CastTrack

import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Used to set active cast stream audio and subtitle track.
 * */
interface TrackHandlerBase {
    /**
     * Emits the available tracks for one track type; in CustomMessageTrackHandler each list update
     * replaces the previous one.
     */
    val tracksPublisher: BehaviorSubject<List<CastTrack>>

    /**
     * Emits each selection the receiver reports; CustomMessageTrackHandler emits CastTrack.NONE
     * when no text track is selected.
     */
    val selectedTrackPublisher: BehaviorSubject<CastTrack>

    /** Indicates the last selected track. Can be 'CastTrack.NONE' */
    var lastSelectedTrack: CastTrack

    /**
     * @param languageCode - (optional) is an identifier specific to the stream.
     * @param role - role of the track e.g. main, accessibility etc.
     * @param additionalProperties - additional properties of the track
     * */
    fun setActiveTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    )

    /**
     * Removes the registered message listeners.
     * */
    fun clear()
}
