/*
 * Function value that forwards each selected text track change event to the manager, which relays
 * the selection to native code.
 */
package tv.milevex.videolib

import com.veltavo.player.common.events.SelectedTextTrackChangeEvent

internal class OnSelectedTextTrackChangeEventFunction(private val receiver: PlayerSDKPlayerManager) : (SelectedTextTrackChangeEvent) -> Unit {
    override fun invoke(p1: SelectedTextTrackChangeEvent) = receiver.onSelectedTextTrackChangeEvent(p1)
}
