/*
 * Builds live content metadata from video metadata, the SDK config and the player dimensions,
 * fixing every value at construction. Unset string fields fall back to the NULL placeholder, while
 * media format and program id stay null.
 */
package com.veltavo.adtech.sdk.comscore.domain.services

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreConst.LABEL_NAME
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreConst.NULL
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreLiveContentMetadata

class ComscoreLiveContentMetadataImpl(
    videoMetadata: VideoMetadata,
    config: ComscoreMetadata,
    playerDims: Dims,
    override val uniqueId: String = videoMetadata.channelId ?: NULL,
    override val dictionaryClassificationC3: String = NULL,
    override val dictionaryClassificationC4: String = NULL,
    override val dictionaryClassificationC6: String = NULL,
    override val stationCode: String = NULL,
    override val stationTitle: String? = NULL,
    jicCustomLabels: Map<String, String> = emptyMap(),
    override val mediaFormat: ComscoreContentMetadata.MediaFormat? = null,
    override val programId: String? = null
) : ComscoreLiveContentMetadata {
    /**
     * Passes through to the interface default, TV_AND_ONLINE.
     */
    override val distributionModel: ComscoreContentMetadata.DistributionModel
        get() = super.distributionModel
    /**
     * Live content has no fixed length, so this stays zero.
     */
    override val length = 0L
    /**
     * Delivery is always LINEAR and media type always LIVE in this class.
     */
    override val deliveryMode: ComscoreContentMetadata.DeliveryMode =
        ComscoreContentMetadata.DeliveryMode.LINEAR
    override val mediaType: ComscoreContentMetadata.MediaType = ComscoreContentMetadata.MediaType.LIVE
    override val publisherName = config.publisherName
    override val videoDimensions = playerDims
    /**
     * The name label is added after the caller's labels, and map plus keeps the right-hand entry,
     * so a caller label "name" is replaced by the player name.
     */
    override val customLabels: Map<String, String> = jicCustomLabels + mapOf(
        LABEL_NAME to config.playerName
    )
}
