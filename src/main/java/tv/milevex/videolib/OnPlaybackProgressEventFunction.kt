/*
 * Function value that hands each playback progress event to the manager, which passes its playhead
 * data on.
 */
package tv.milevex.videolib

import com.veltavo.player.common.events.PlaybackProgressEvent

internal class OnPlaybackProgressEventFunction(private val receiver: PlayerSDKPlayerManager) : (PlaybackProgressEvent) -> Unit {
    override fun invoke(p1: PlaybackProgressEvent) = receiver.onPlaybackProgressEvent(p1)
}
