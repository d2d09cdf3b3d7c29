/*
 * Function value that forwards each available audio tracks event to the manager, which relays the
 * list to native code.
 */
package tv.milevex.videolib

import com.veltavo.player.common.events.AvailableAudioTracksChangeEvent

internal class OnAvailableAudioTracksChangeEventFunction(private val receiver: PlayerSDKPlayerManager) : (AvailableAudioTracksChangeEvent) -> Unit {
    override fun invoke(p1: AvailableAudioTracksChangeEvent) = receiver.onAvailableAudioTracksChangeEvent(p1)
}
