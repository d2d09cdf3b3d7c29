/*
 * Converts the content domain model into the vendor's content metadata. A shared helper writes the
 * fields common to both variants and maps the format, media type, distribution and delivery enums
 * to numeric codes. The public converter then adds airing dates, times and episode fields for
 * on-demand content, or only station and program fields for live content, before it builds.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.ContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreLiveContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreVodContentMetadata

/**
 * Mutates and returns the same builder. Media format is the only field here that is skipped when
 * null, and every other field is set as given.
 */
private fun ContentMetadata.Builder.applyCommonContentMetadata(comscoreContentMetadata: ComscoreContentMetadata): ContentMetadata.Builder {
    uniqueId(comscoreContentMetadata.uniqueId)
    publisherName(comscoreContentMetadata.publisherName)
    comscoreContentMetadata.mediaFormat?.let { mediaFormat(it.toVendor()) }
    mediaType(comscoreContentMetadata.mediaType.toVendor())
    length(comscoreContentMetadata.length)
    customLabels(comscoreContentMetadata.customLabels)
    distributionModel(comscoreContentMetadata.distributionModel.toVendor())
    dictionaryClassificationC3(comscoreContentMetadata.dictionaryClassificationC3)
    dictionaryClassificationC4(comscoreContentMetadata.dictionaryClassificationC4)
    dictionaryClassificationC6(comscoreContentMetadata.dictionaryClassificationC6)
    deliveryMode(comscoreContentMetadata.deliveryMode.toVendor())
    videoDimensions(
        comscoreContentMetadata.videoDimensions.width,
        comscoreContentMetadata.videoDimensions.height
    )
    return this
}

/**
 * Each when here is exhaustive with no else branch, so adding an enum value means adding its
 * vendor code before this compiles.
 */
private fun ComscoreContentMetadata.MediaFormat.toVendor() = when (this) {
    ComscoreContentMetadata.MediaFormat.FULL_CONTENT_GENERIC -> 1001
    ComscoreContentMetadata.MediaFormat.PARTIAL_CONTENT_GENERIC -> 1004
    ComscoreContentMetadata.MediaFormat.FULL_CONTENT_EPISODE -> 1002
    ComscoreContentMetadata.MediaFormat.PREVIEW_EPISODE -> 1008
}

private fun ComscoreContentMetadata.MediaType.toVendor() = when (this) {
    ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND -> 111
    ComscoreContentMetadata.MediaType.LONG_FORM_ON_DEMAND -> 112
    ComscoreContentMetadata.MediaType.LIVE -> 113
}

private fun ComscoreContentMetadata.DistributionModel.toVendor() = when (this) {
    ComscoreContentMetadata.DistributionModel.TV_AND_ONLINE -> 901
    ComscoreContentMetadata.DistributionModel.EXCLUSIVELY_ONLINE -> 902
}

private fun ComscoreContentMetadata.DeliveryMode.toVendor() = when (this) {
    ComscoreContentMetadata.DeliveryMode.LINEAR -> 501
    ComscoreContentMetadata.DeliveryMode.ON_DEMAND -> 502
}

/**
 * A caller may pass its own builder, and otherwise a new one is created per call. Each branch
 * builds and returns on its own.
 */
fun ComscoreContentMetadata.toVendor(builder: ContentMetadata.Builder = ContentMetadata.Builder()): com.comscore.streaming.ContentMetadata {
    when (this) {
        is ComscoreVodContentMetadata -> {
            // Airing date and time are each optional and set only when present. For example, a
            // date without a time sets just the date.
            tvAiringDate?.let {
                builder.dateOfTvAiring(
                    it.year,
                    it.month,
                    it.day
                )
            }
            tvAiringTime?.let { builder.timeOfTvAiring(it.hours, it.minutes) }

            digitalAiringDate?.let {
                builder.dateOfDigitalAiring(
                    it.year,
                    it.month,
                    it.day
                )
            }
            digitalAiringTime?.let { builder.timeOfDigitalAiring(it.hours, it.minutes) }

            // The common fields are applied after the airing values, on the same builder.
            builder.applyCommonContentMetadata(this)

            builder.stationCode(stationCode)
            builder.stationTitle(stationTitle)
            builder.episodeTitle(episodeTitle)
            builder.episodeNumber(episodeNumber)
            builder.episodeSeasonNumber(episodeSeasonNumber)
            builder.classifyAsCompleteEpisode(classifyAsCompleteEpisode)
            builder.programTitle(programTitle)
            builder.programId(programId)

            return builder.build()
        }
        is ComscoreLiveContentMetadata -> {

            // Live content gets no airing or episode fields, only the common fields plus the
            // station fields and program id.
            builder.applyCommonContentMetadata(this)

            builder.stationCode(stationCode)
            builder.stationTitle(stationTitle)
            builder.programId(programId)

            return builder.build()
        }
    }
}
