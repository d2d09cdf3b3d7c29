/*
 * Playback controls for casting: loading content, checking the casting, playing and ad state, and
 * seeking, playing, pausing or stopping.
 */
package com.veltavo.player.cast.command

import com.veltavo.player.cast.data.CastContentData

interface CastCommandHandler {
    fun load(castContentData: CastContentData)
    fun isCasting(): Boolean
    fun isCastPlaying(): Boolean
    fun isPlayingAd(): Boolean
    fun rewindCastMs(milliSeconds: Long)
    fun forwardCastMs(milliSeconds: Long)
    fun seekCastTo(positionMs: Long)
    fun playCast()
    fun pauseCast()
    fun stopCast()
}
