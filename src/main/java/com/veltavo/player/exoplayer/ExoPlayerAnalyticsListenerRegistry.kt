/*
 * Collects analytics listeners and attaches or detaches all of them on a given ExoPlayer. A
 * listener registered after startListening reaches that player only on a later startListening
 * call.
 */
package com.veltavo.player.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener

class ExoPlayerAnalyticsListenerRegistry {
    private val analyticsListeners: MutableList<AnalyticsListener> = mutableListOf()

    fun register(listener: AnalyticsListener) {
        analyticsListeners.add(listener)
    }

    fun startListening(exoPlayer: ExoPlayer) {
        analyticsListeners.forEach { exoPlayer.addAnalyticsListener(it) }
    }

    fun stopListening(exoPlayer: ExoPlayer) {
        analyticsListeners.forEach { exoPlayer.removeAnalyticsListener(it) }
    }
}
