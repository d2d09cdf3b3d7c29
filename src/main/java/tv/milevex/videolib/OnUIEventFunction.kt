/*
 * Function value that hands each player UI event to the manager's onUIEvent dispatch.
 */
package tv.milevex.videolib

import com.veltavo.player.common.events.PlayerUIEvent

internal class OnUIEventFunction(private val receiver: PlayerSDKPlayerManager) : (PlayerUIEvent) -> Unit {
    override fun invoke(p1: PlayerUIEvent) = receiver.onUIEvent(p1)
}
