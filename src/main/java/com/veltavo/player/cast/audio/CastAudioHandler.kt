package com.veltavo.player.cast.audio

import com.veltavo.player.cast.data.CastTrack
import io.reactivex.rxjava3.core.Observable as l_2

interface CastAudioHandler {
    /**
     * CastAudioHandlerImpl requires this call before any other method.
     */
    fun initialize()
    fun clear()
    fun setAudioTrack(languageCode: String?, role: CastTrack.Role, additionalProperties: Map<String, String>)
    val observeAvailableAudioTracks: l_2<List<CastTrack>>
    val observeCurrentAudioTrack: l_2<CastTrack>
}
