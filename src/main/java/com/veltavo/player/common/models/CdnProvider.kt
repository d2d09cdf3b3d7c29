package com.veltavo.player.common.models

import kotlinx.serialization.Serializable

/**
 * Represents CDN metadata
 * @property traceName trace name of the CDN provider
 * @property domains domain host strings of the CDN provider
 */
@Serializable
data class CdnProvider(
    val traceName: String? = null,
    val domains: List<String> = listOf(),
)
