/*
 * Signals that the player moved to the next stream before playback started.
 */
package com.veltavo.adtech.sdk.playerservices

class PlayerSwitchedToNextStreamBeforeStartException : PlaybackInfoResolutionException() {
    override val message = "Player switched to next stream before playback start"
}
