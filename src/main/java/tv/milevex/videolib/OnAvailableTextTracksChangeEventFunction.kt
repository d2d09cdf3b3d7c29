/*
 * Function value that forwards each available text tracks event to the manager, which relays the
 * list to native code.
 */
package tv.milevex.videolib

import com.veltavo.player.common.events.AvailableTextTracksChangeEvent

internal class OnAvailableTextTracksChangeEventFunction(private val receiver: PlayerSDKPlayerManager) : (AvailableTextTracksChangeEvent) -> Unit {
    override fun invoke(p1: AvailableTextTracksChangeEvent) = receiver.onAvailableTextTracksChangeEvent(p1)
}
