/*
 * Contract for any event that reports a playback position of the playhead.
 */
package com.veltavo.adtech.core.coordinator.events

import com.veltavo.adtech.common.Playback

interface PlayheadEvent {
    val position: Playback.Position
}
