/*
 * Handles caption track selection on a Cast session: initialize first, then observe the available
 * and selected tracks and choose one.
 */
package com.veltavo.player.cast.captions

import com.veltavo.player.cast.data.CastTrack
import io.reactivex.rxjava3.core.Observable

interface CastCaptionHandler {
    fun initialize()
    fun clear()
    fun setCaptionTrack(languageCode: String?, role: CastTrack.Role, additionalProperties: Map<String, String>)
    val observeAvailableCaptionTracks: Observable<List<CastTrack>>
    val observeSelectedCaptionTrack: Observable<CastTrack>
}
