/*
 * Exposes a playback event's session id under the name playbackId.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlaybackEvent

val PlaybackEvent.playbackId: String
    get() = sessionId
