/*
 * Converts the domain content metadata model into the vendor ContentMetadata using its builder.
 * toVendor picks a branch by subtype: VOD or live. Each branch first applies the shared fields
 * through applyCommonContentMetadata, then adds its own fields and builds. Domain enums are mapped
 * to the integer codes the builder takes by small private toVendor overloads.
 */
package com.veltavo.adtech.sdk.comscore.adapter

import com.comscore.streaming.ContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreLiveContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreVodContentMetadata

/**
 * Mutates the receiving builder and returns that same instance, so callers can keep chaining
 * subtype-specific setters and finish with build().
 */
private fun ContentMetadata.Builder.applyCommonContentMetadata(
    comscoreContentMetadata: ComscoreContentMetadata,
): ContentMetadata.Builder {
    this.uniqueId(comscoreContentMetadata.uniqueId)
        .publisherName(comscoreContentMetadata.publisherName)
    // mediaFormat is optional; when it is null the builder's mediaFormat setter is never called.
    comscoreContentMetadata.mediaFormat?.let {
        this.mediaFormat(it.toVendor())
    }
    // Every other shared field is always set, including the mapped mediaType, distributionModel
    // and deliveryMode codes and both video dimensions.
    this.mediaType(comscoreContentMetadata.mediaType.toVendor())
        .length(comscoreContentMetadata.length)
        .customLabels(comscoreContentMetadata.customLabels)
        .distributionModel(comscoreContentMetadata.distributionModel.toVendor())
        .dictionaryClassificationC3(comscoreContentMetadata.dictionaryClassificationC3)
        .dictionaryClassificationC4(comscoreContentMetadata.dictionaryClassificationC4)
        .dictionaryClassificationC6(comscoreContentMetadata.dictionaryClassificationC6)
        .deliveryMode(comscoreContentMetadata.deliveryMode.toVendor())
        .videoDimensions(
            comscoreContentMetadata.videoDimensions.width,
            comscoreContentMetadata.videoDimensions.height,
        )

    return this
}

/**
 * The builder defaults to a fresh instance; a caller may pass its own builder, which is then
 * filled and built.
 */
internal fun ComscoreContentMetadata.toVendor(
    builder: ContentMetadata.Builder = ContentMetadata.Builder(),
): ContentMetadata =
    when (this) {
        is ComscoreVodContentMetadata -> builder
            .run {
                // Each airing date and time is set only when present, and a missing value leaves
                // that builder field untouched.
                tvAiringDate?.let {
                    dateOfTvAiring(it.year, it.month, it.day)
                }
                tvAiringTime?.let {
                    timeOfTvAiring(it.hours, it.minutes)
                }
                digitalAiringDate?.let {
                    dateOfDigitalAiring(it.year, it.month, it.day)
                }
                digitalAiringTime?.let {
                    timeOfDigitalAiring(it.hours, it.minutes)
                }
                // Inside run, `this` is the builder, so this@toVendor is needed to pass the
                // metadata being converted.
                this.applyCommonContentMetadata(comscoreContentMetadata = this@toVendor)
                .stationCode(stationCode)
                .stationTitle(stationTitle)
                .episodeTitle(episodeTitle)
                .episodeNumber(episodeNumber)
                .episodeSeasonNumber(episodeSeasonNumber)
                .classifyAsCompleteEpisode(classifyAsCompleteEpisode)
                .programTitle(programTitle)
                .programId(programId)
                .build()
            }
        is ComscoreLiveContentMetadata -> builder
            .run {
                // Live metadata adds only station code, station title and program id on top of the
                // shared fields; episode and airing fields are never set here.
                this.applyCommonContentMetadata(comscoreContentMetadata = this@toVendor)
                    .stationCode(stationCode)
                    .stationTitle(stationTitle)
                    .programId(programId)
                    .build()
            }
    }

@Suppress("ExhaustiveWhenCheckWithAllSealedEntryExt")
private fun ComscoreContentMetadata.MediaType.toVendor() = when (this) {
    // For example, LONG_FORM_ON_DEMAND is sent to the builder as 112.
    ComscoreContentMetadata.MediaType.LIVE -> 113
    ComscoreContentMetadata.MediaType.LONG_FORM_ON_DEMAND -> 112
    ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND -> 111
}

@Suppress("ExhaustiveWhenCheckWithAllSealedEntryExt")
private fun ComscoreContentMetadata.MediaFormat.toVendor() = when (this) {
    // The codes are not in enum order: PARTIAL_CONTENT_GENERIC maps to 1004, not 1002.
    ComscoreContentMetadata.MediaFormat.FULL_CONTENT_GENERIC -> 1001
    ComscoreContentMetadata.MediaFormat.PARTIAL_CONTENT_GENERIC -> 1004
    ComscoreContentMetadata.MediaFormat.FULL_CONTENT_EPISODE -> 1002
    ComscoreContentMetadata.MediaFormat.PREVIEW_EPISODE -> 1008
}

@Suppress("ExhaustiveWhenCheckWithAllSealedEntryExt")
private fun ComscoreContentMetadata.DistributionModel.toVendor() = when (this) {
    ComscoreContentMetadata.DistributionModel.EXCLUSIVELY_ONLINE -> 902
    ComscoreContentMetadata.DistributionModel.TV_AND_ONLINE -> 901
}

@Suppress("ExhaustiveWhenCheckWithAllSealedEntryExt")
private fun ComscoreContentMetadata.DeliveryMode.toVendor() = when (this) {
    ComscoreContentMetadata.DeliveryMode.LINEAR -> 501
    ComscoreContentMetadata.DeliveryMode.ON_DEMAND -> 502
}
