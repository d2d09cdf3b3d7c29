/*
 * Turns a loaded stream's metadata, the player size and caller-supplied labels into a
 * content-metadata object plus a factory that builds metadata for each ad, returned as a pair. The
 * stream type drives three private helpers that pick delivery mode, length and media type. VOD
 * gets on-demand values, and every other type is handled as linear and live with length 0. Missing
 * titles and duration are replaced with defaults first, so the helpers and the constructor never
 * see null.
 */
package com.veltavo.adtech.sdk.comscore.domain.generic

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreAdMetadataFactory
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreAdMetadataImpl
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreVodContentMetadataImpl
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin

internal fun buildDefaultComscoreMetadata(
    comscoreMetadata: ComscoreMetadata,
    loadedMetadata: ComscorePlugin.LoadedMetadata,
    playerDims: Dims,
    customLabels: Map<String, String>,
): Pair<ComscoreContentMetadata, ComscoreAdMetadataFactory> {
    val videoMetadata = loadedMetadata.videoMetadata

    // An absent show or episode title becomes the literal "*null", so classifications C4 and C6
    // are always non-null strings.
    val showTitle = videoMetadata.showTitle ?: "*null"
    val episodeTitle = videoMetadata.episodeTitle ?: "*null"

    // A missing duration counts as zero. Only the VOD branches read it, because length and media
    // type ignore duration for any other stream type.
    val contentDuration = loadedMetadata.contentDuration ?: Playback.Duration(0)
    val deliveryType = getDeliveryType(loadedMetadata.streamType)
    val length = getLength(contentDuration, loadedMetadata.streamType)
    val mediaType = getMediaType(contentDuration, loadedMetadata.streamType)

    // The VOD implementation is built for every stream type. A live stream differs only through
    // deliveryMode LINEAR, mediaType LIVE and length 0L.
    val comscoreContentMetadata = ComscoreVodContentMetadataImpl(
        videoId = loadedMetadata.videoId,
        videoMetadata = videoMetadata,
        config = comscoreMetadata,
        playerDims = playerDims,
        dictionaryClassificationC3 = comscoreMetadata.publisherName,
        dictionaryClassificationC4 = showTitle,
        dictionaryClassificationC6 = episodeTitle,
        mediaType = mediaType,
        deliveryMode = deliveryType,
        length = length,
        jicCustomLabels = customLabels
    )
    // The lambda runs once per ad, not now. It captures this load's streamType, and siteId is left
    // null on this path.
    val comscoreAdMetadataFactory = ComscoreAdMetadataFactory { ad, parentAdBreak ->
        ComscoreAdMetadataImpl(
            ad = ad,
            adBreak = parentAdBreak,
            streamType = loadedMetadata.streamType,
            siteId = null,
        )
    }
    return Pair(comscoreContentMetadata, comscoreAdMetadataFactory)
}

/**
 * Only VOD maps to ON_DEMAND. Any other StreamType value, including one added later, falls into
 * LINEAR.
 */
private fun getDeliveryType(streamType: StreamType) = when (streamType) {
    StreamType.VOD -> ComscoreContentMetadata.DeliveryMode.ON_DEMAND
    else -> ComscoreContentMetadata.DeliveryMode.LINEAR
}

private fun getLength(
    duration: Playback.Duration,
    streamType: StreamType,
) = when (streamType) {
    StreamType.VOD -> duration.toMilliseconds()
    else -> 0L
}

private fun getMediaType(
    duration: Playback.Duration,
    streamType: StreamType,
) = when (streamType) {
    // The comparison is inclusive, so a duration exactly equal to SHORT_FORM_CUTOFF is classed as
    // short form.
    StreamType.VOD -> when (duration <= ComscoreContentMetadata.SHORT_FORM_CUTOFF) {
        true -> ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND
        false -> ComscoreContentMetadata.MediaType.LONG_FORM_ON_DEMAND
    }
    else -> ComscoreContentMetadata.MediaType.LIVE
}
