/*
 * Registration notices carrying the player added to or removed from the manager.
 */
package com.veltavo.player.multiinstance

import com.veltavo.player.common.core.Player

sealed class PlayerRegistrationEvent {
    data class PlayerAdded(val player: Player) : PlayerRegistrationEvent()

    data class PlayerRemoved(val player: Player) : PlayerRegistrationEvent()
}
