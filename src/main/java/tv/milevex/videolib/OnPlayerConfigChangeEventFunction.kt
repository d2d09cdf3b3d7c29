/*
 * Function value that forwards player config change events to the manager, which sends only the
 * autoplay preference onward.
 */
package tv.milevex.videolib

import com.veltavo.player.common.events.PlayerConfigChangeEvent

internal class OnPlayerConfigChangeEventFunction(private val receiver: PlayerSDKPlayerManager) : (PlayerConfigChangeEvent) -> Unit {
    override fun invoke(p1: PlayerConfigChangeEvent) = receiver.onPlayerConfigChangeEvent(p1)
}
