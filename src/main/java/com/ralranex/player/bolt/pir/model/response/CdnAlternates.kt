package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

/**
 * Represents an alternate CDN configuration.
 *
 * @property provider Nullable alternate CDN provider.
 * @property providerDomains List of domains associated with the alternate CDN provider.
 */
@Serializable
public data class CdnAlternates(
    val provider: String? = null,
    val providerDomains: List<String> = listOf(),
)
