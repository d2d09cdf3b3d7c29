/*
 * Handles audio track selection on a Cast session: call initialize before the rest, then read the
 * available and current tracks and select one.
 */
package com.veltavo.player.cast.audio

import com.veltavo.player.cast.data.CastTrack
import io.reactivex.rxjava3.core.Observable

interface CastAudioHandler {
    fun initialize()
    fun clear()
    fun setAudioTrack(languageCode: String?, role: CastTrack.Role, additionalProperties: Map<String, String>)
    val observeAvailableAudioTracks: Observable<List<CastTrack>>
    val observeCurrentAudioTrack: Observable<CastTrack>
}
