package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

/**
 * Represents the CDN information.
 *
 * @property provider Nullable default CDN provider.
 * @property providerDomains List of domains associated with the default CDN provider.
 * @property alternates List of alternate CDN configurations.
 */
@Serializable
public data class CDN(
    val provider: String? = null,
    val providerDomains: List<String> = listOf(),
    val alternates: List<CdnAlternates> = listOf(),
)
