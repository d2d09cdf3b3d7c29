/*
 * Holds the overlay's id, z-order index, visibility policy and the optional tab and content view
 * providers that the creator hands the bridge to.
 */
package com.ralranex.player.overlay.beam.contentdiscovery

data class ContentDiscoveryOverlayConfig(
    val id: String = "content_discovery",
    val zOrderIndex: Int = 17,
    val policy: ContentDiscoveryOverlayPolicy = ContentDiscoveryOverlayPolicy(),
    val discoverableContentTabViewProvider: DiscoverableContentTabViewProvider? = null,
    val discoverableContentViewProvider: DiscoverableContentViewProvider? = null
)
