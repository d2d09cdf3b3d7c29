/*
 * Defines the closed set of content discovery overlay actions: selecting a tab, whose id and name
 * may each be null, or closing the overlay.
 */
package com.ralranex.player.overlay.beam.contentdiscovery.events

import com.veltavo.player.ui.common.events.OverlayInteractionAction

sealed class ContentDiscoveryOverlayInteractionAction : OverlayInteractionAction {
    data class ContentTabSelected(val tabId: String?, val tabName: String?) :
        ContentDiscoveryOverlayInteractionAction()
    data object Close : ContentDiscoveryOverlayInteractionAction()
}
