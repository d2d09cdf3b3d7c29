/*
 * Function value that forwards each selected audio track change event to the manager, which relays
 * the selection to native code.
 */
package tv.milevex.videolib

import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent

internal class OnSelectedAudioTrackChangeEventFunction(private val receiver: PlayerSDKPlayerManager) : (SelectedAudioTrackChangeEvent) -> Unit {
    override fun invoke(p1: SelectedAudioTrackChangeEvent) = receiver.onSelectedAudioTrackChangeEvent(p1)
}
