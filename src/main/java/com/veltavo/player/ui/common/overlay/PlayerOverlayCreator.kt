package com.veltavo.player.ui.common.overlay

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.veltavo.player.ui.common.overlay.messaging.MessageDispatcher
import com.veltavo.player.ui.common.styling.StylingOverrides

/**
 * This interface defines the contract for creating a [PlayerOverlay] instance.
 */
interface PlayerOverlayCreator {

    /**
     * Every creator that does not override this reports the same "Undefined", so the default
     * cannot tell such creators apart. Override it wherever one creator has to be distinguished
     * from another.
     */
    val name: String
        get() = "Undefined"

    /**
     * Creates a [PlayerOverlay] instance associated to a [playerId].
     *
     * All overlays are created at the time the player is loaded, and they are then alive as long
     * as the player object is alive. Overlays should handle their own visibility through
     * [PlayerOverlay.policy] callbacks and not actually destroy themselves. Destruction
     * will happen eventually: when the activity finishes.
     *
     * @param playerId player id to which this overlay is associated.
     * @param playerEvents a hook to allow overlays to consume events on the player.
     * @param overlayDispatcher used to dispatch [OverlayEvent] as needed by the overlay.
     * @param playerCallbacks hook to send requests to the player.
     * @param containerControlCallbacks hook to request control actions over a container.
     * @param messageDispatcher hook into the common message bus.
     *
     * @return a [PlayerOverlay] object for overlays to interact with the player and its overlays.
     */
    fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayDispatcher: OverlayEventDispatcher,
        playerCallbacks: PlayerOverlayCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: MessageDispatcher,
        stylingOverrides: StylingOverrides
    ): PlayerOverlay
}
