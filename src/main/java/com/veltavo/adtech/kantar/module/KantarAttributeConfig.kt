/*
 * Bundles the stream type, video metadata and client config that Kantar attributes are built from.
 * It derives a base name and the shared attribute map from them once, when the instance is
 * created.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.kantar.config.KantarClientConfig
import com.veltavo.adtech.kantar.domain.getKantarContentType

internal data class KantarAttributeConfig(
    val streamType: StreamType,
    val videoMetadata: VideoMetadata,
    val clientConfig: KantarClientConfig,
    val editId: String = ""
) {

    /**
     * Only VOD takes the VOD name. Every other stream type gets the live name.
     */
    val baseName: String = when (streamType) {
        StreamType.VOD -> clientConfig.site.streamTypeVod
        else -> clientConfig.site.streamTypeLive
    }

    val commonAttributes: Map<String, Any> = mapOf(
        "ct" to clientConfig.deviceType.getKantarContentType()
    )
}
