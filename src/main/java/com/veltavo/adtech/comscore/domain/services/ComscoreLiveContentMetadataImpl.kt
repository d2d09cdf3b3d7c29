/*
 * Fills Comscore content metadata for a live channel from video metadata, player config and player
 * size. Values are fixed at construction. Most classification and station fields default to the
 * NULL placeholder. Length stays zero, so the media duration is not overridden.
 */
package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreConst.LABEL_NAME
import com.veltavo.adtech.comscore.domain.models.ComscoreConst.NULL
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreLiveContentMetadata
import com.veltavo.adtech.core.models.VideoMetadata

internal class ComscoreLiveContentMetadataImpl(
    videoMetadata: VideoMetadata,
    config: ComscoreMetadata,
    playerDims: Dims,
    override val uniqueId: String = videoMetadata.channelId ?: NULL,
    override val dictionaryClassificationC3: String = NULL,
    override val dictionaryClassificationC4: String = NULL,
    override val dictionaryClassificationC6: String = NULL,
    override val stationCode: String = NULL,
    override val stationTitle: String? = NULL,
    jicCustomLabels: Map<String, String> = mapOf(),
    override val mediaFormat: ComscoreContentMetadata.MediaFormat? = null,
    override val programId: String? = null,
) : ComscoreLiveContentMetadata {
    override val length: Long = 0L
    override val deliveryMode: ComscoreContentMetadata.DeliveryMode =
        ComscoreContentMetadata.DeliveryMode.LINEAR
    override val mediaType: ComscoreContentMetadata.MediaType =
        ComscoreContentMetadata.MediaType.LIVE
    override val publisherName: String = config.publisherName
    override val videoDimensions: Dims = playerDims
    /**
     * The name entry is added last, so it replaces any name label passed in.
     */
    override val customLabels: Map<String, String> =
        jicCustomLabels + mapOf(LABEL_NAME to config.playerName)
}
