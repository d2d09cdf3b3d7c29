/*
 * Thrown when a format cannot be converted into a Track.
 */
package com.veltavo.player.tracks

class ExoPlayerTrackResolutionException(message: String) : Throwable(message)
