/*
 * Maps the cast audio track event to the common player event type.
 */
package com.veltavo.player.cast

import com.veltavo.player.common.events.AvailableAudioTracksChangeEvent

fun CastAvailableAudioTracksChangeEvent.toAvailableAudioTracksChangeEvent() = AvailableAudioTracksChangeEvent(availableAudioTracks)
