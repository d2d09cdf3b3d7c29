/*
 * Defines the content fields that live and VOD metadata share. The sealed interface limits
 * implementers to this module and package. Length, distribution model and unique id have defaults
 * that implementers may override.
 */
package com.veltavo.adtech.sdk.comscore.domain.models

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import java.util.concurrent.TimeUnit

sealed interface ComscoreContentMetadata {

    /**
     * The defaults are zero length, TV-and-online distribution and the string "0" as unique id.
     */
    val length: Long get() = 0L
    val distributionModel: DistributionModel get() = DistributionModel.TV_AND_ONLINE
    val uniqueId: String get() = "0"

    val dictionaryClassificationC3: String
    val dictionaryClassificationC4: String
    val dictionaryClassificationC6: String

    val stationCode: String?
    val stationTitle: String?
    val programId: String?
    val videoDimensions: Dims
    val deliveryMode: DeliveryMode
    val mediaType: MediaType
    val mediaFormat: MediaFormat?
    val publisherName: String?
    val customLabels: Map<String, String>

    companion object {
        // A ten-minute Playback.Duration kept in the companion, so one instance serves every
        // implementer.
        val SHORT_FORM_CUTOFF: Playback.Duration = Playback.Duration(10L, TimeUnit.MINUTES)
    }

    enum class MediaType {
        SHORT_FORM_ON_DEMAND, LONG_FORM_ON_DEMAND, LIVE
    }

    enum class DeliveryMode {
        ON_DEMAND, LINEAR
    }

    enum class MediaFormat {
        FULL_CONTENT_GENERIC, PARTIAL_CONTENT_GENERIC, FULL_CONTENT_EPISODE, PREVIEW_EPISODE
    }

    enum class DistributionModel {
        TV_AND_ONLINE, EXCLUSIVELY_ONLINE
    }
}
