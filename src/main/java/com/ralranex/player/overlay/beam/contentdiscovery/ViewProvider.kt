package com.ralranex.player.overlay.beam.contentdiscovery

import com.ralranex.player.overlay.beam.contentdiscovery.contract.ContentDiscoveryContract

/**
 * Common base for both view providers, which receive the content discovery contract.
 */
public interface ViewProvider {
    /**
     * Sets the [ContentDiscoveryContract] used by this provider.
     */
    public fun setContentDiscoveryContract(contentDiscoveryContract: ContentDiscoveryContract)
}
