package com.veltavo.player.cast.captions

import com.veltavo.player.cast.data.CastTrack
import tu.l_2

/**
 * CastCaptionHandlerImpl requires this call before any other method.
 */
interface CastCaptionHandler {
    fun initialize()
    fun clear()
    fun setCaptionTrack(languageCode: String?, role: CastTrack.Role, additionalProperties: Map<String, String>)
    fun getObserveAvailableCaptionTracks(): l_2<List<CastTrack>>
    fun getObserveSelectedCaptionTrack(): l_2<CastTrack>
}
