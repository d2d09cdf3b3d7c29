package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

/**
 *  ContentMetadataInfo data class for Cast Up Next configuration.
 *
 *  Parameters:
 *
 * @param seasonNumber        Season number of the Up Next content
 * @param episodeNumber       Episode number of the Up Next content
 *
 */
@Serializable
data class ContentMetadataInfo(
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null
)
