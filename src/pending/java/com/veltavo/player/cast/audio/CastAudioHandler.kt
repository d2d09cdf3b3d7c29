package com.veltavo.player.cast.audio

import com.veltavo.player.cast.data.CastTrack
import tu.l_2

interface CastAudioHandler {
    /**
     * CastAudioHandlerImpl requires this call before any other method.
     */
    fun initialize()
    fun clear()
    fun setAudioTrack(languageCode: String?, role: CastTrack.Role, additionalProperties: Map<String, String>)
    fun getObserveAvailableAudioTracks(): l_2<List<CastTrack>>
    fun getObserveCurrentAudioTrack(): l_2<CastTrack>
}
