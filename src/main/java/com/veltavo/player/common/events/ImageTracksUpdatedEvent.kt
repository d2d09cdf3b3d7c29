package com.veltavo.player.common.events

import com.veltavo.player.tracks.ImageTrack

/**
 * Event that comes through when ImageTracks are updated.
 *
 * @property tracks the updated image tracks.
 */
public data class ImageTracksUpdatedEvent(val tracks: List<ImageTrack>) : PlaybackEvent()
