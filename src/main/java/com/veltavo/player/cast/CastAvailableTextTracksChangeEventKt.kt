/*
 * Maps the cast text track event to the common player event type.
 */
package com.veltavo.player.cast

import com.veltavo.player.common.events.AvailableTextTracksChangeEvent

fun CastAvailableTextTracksChangeEvent.toAvailableTextTracksChangeEvent() = AvailableTextTracksChangeEvent(availableTextTracks)
