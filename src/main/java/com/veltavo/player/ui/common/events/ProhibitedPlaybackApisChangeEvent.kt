package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.ui.common.PlaybackApis

/**
 * Event carrying the set of playback APIs that are currently prohibited.
 */
internal data class ProhibitedPlaybackApisChangeEvent(
    val prohibitedPlaybackApis: Set<PlaybackApis>
) : PlayerUIEvent()
