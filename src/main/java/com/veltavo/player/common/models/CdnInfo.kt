package com.veltavo.player.common.models

import kotlinx.serialization.Serializable

/**
 * Grouping for CDN info
 * @property primary primary CDN provider
 * @property alternates additional CDN providers
 */
@Serializable
data class CdnInfo(
    val primary: CdnProvider,
    val alternates: List<CdnProvider> = listOf(),
)
