/*
 * Function value that hands playback state events to the manager's per-type native dispatch.
 */
package tv.milevex.videolib

import com.veltavo.player.common.events.PlaybackStateEvent

internal class OnPlaybackStateEventFunction(private val receiver: PlayerSDKPlayerManager) : (PlaybackStateEvent) -> Unit {
    override fun invoke(p1: PlaybackStateEvent) = receiver.onPlaybackStateEvent(p1)
}
