/*
 * Defines one topic constant and a message holding a non-null toggle flag.
 */
package com.veltavo.player.overlay.interoverlaycontract

class PlayerControlsEventAlertsInterOverlayContract {

    companion object {
        const val MESSAGE_TOPIC_ALERTS_TOGGLED = "ALERTS_TOGGLED"
    }

    data class AlertsToggledMessage(val isToggledOn: Boolean)
}
