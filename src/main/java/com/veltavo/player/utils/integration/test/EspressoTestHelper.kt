/*
 * Republishes playback events through a shared EventPublisher; until eventPublisher is assigned,
 * setPlayerState drops events instead of throwing.
 */
package com.veltavo.player.utils.integration.test

import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.events.EventPublisher

internal object EspressoTestHelper {
    lateinit var eventPublisher: EventPublisher

    fun setPlayerState(playbackEvent: PlaybackEvent) {
        if (::eventPublisher.isInitialized) {
            eventPublisher.publishEvent(playbackEvent)
        }
    }
}
