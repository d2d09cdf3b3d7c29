/*
 * Signals that the player exited before playback started, with a fixed message.
 */
package com.veltavo.adtech.sdk.playerservices

class PlayerExitedBeforeStartException : PlaybackInfoResolutionException() {
    override val message = "Player exited before playback start"
}
