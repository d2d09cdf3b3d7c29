package com.veltavo.adtech.comscore.domain.models

import com.veltavo.adtech.common.Dims
import java.util.concurrent.TimeUnit

sealed interface ComscoreContentMetadata {
    /**
     * Falls back to "0" only when an implementation leaves it unset; the live one uses the channel
     * id instead.
     */
    val uniqueId: String
        get() = "0"

    /**
     * To implement comscore's distribution model
     *
     * @return [DistributionModel]
     */
    val distributionModel: DistributionModel
        get() = DistributionModel.TV_AND_ONLINE

    /**
     * To override the media duration.
     *
     * @return the media duration in milliseconds, or 0 if nothing is going to be overridden
     */
    val length: Long
        get() = 0L
    /**
     * Decides whether this is reported as short-form, long-form on-demand or live content.
     */
    val mediaType: MediaType
    val deliveryMode: DeliveryMode

    /**
     * To provide the video dimensions.
     *
     * @return Video Dimension that will override a default one.
     */
    val videoDimensions: Dims
    val customLabels: Map<String, String>

    /**
     * Nullable, and the live implementation defaults it to null.
     */
    val mediaFormat: MediaFormat?

    val dictionaryClassificationC3: String
    val dictionaryClassificationC4: String
    val dictionaryClassificationC6: String

    /**
     * The interface allows null here, but the live implementation narrows it to a non-null String.
     */
    val publisherName: String?
    val programId: String?
    val stationCode: String?
    val stationTitle: String?

    enum class MediaType {
        SHORT_FORM_ON_DEMAND,
        LONG_FORM_ON_DEMAND,
        LIVE
    }

    enum class MediaFormat {
        FULL_CONTENT_GENERIC,
        PARTIAL_CONTENT_GENERIC,
        FULL_CONTENT_EPISODE,
        PREVIEW_EPISODE
    }

    enum class DeliveryMode {
        ON_DEMAND,
        LINEAR
    }

    enum class DistributionModel {
        TV_AND_ONLINE,
        EXCLUSIVELY_ONLINE
    }



    companion object {
        /**
         * Fixed at ten minutes and held in the companion, so every implementation shares one
         * value.
         */
        val SHORT_FORM_CUTOFF: com.veltavo.adtech.common.Playback.Duration =
            com.veltavo.adtech.common.Playback.Duration(10, TimeUnit.MINUTES)
    }
}
