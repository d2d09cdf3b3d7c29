/*
 * Builds the Comscore content metadata and an ad-metadata factory for the generic (non-MMS) path
 * from the loaded playback metadata. Content is always built as a ComscoreVodContentMetadataImpl,
 * whatever the stream type, and the private helpers pick media type, delivery mode and length from
 * the stream type. A missing show or episode title is sent as "*null". The factory captures the
 * loaded metadata and builds ad metadata on demand for each ad and ad break, and the caller
 * receives both as a pair.
 */
package com.veltavo.adtech.comscore.domain.generic

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadataFactory
import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadataImpl
import com.veltavo.adtech.comscore.domain.services.ComscoreVodContentMetadataImpl
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.timeline.contentDuration
import com.veltavo.adtech.core.modules.events.LoadedMetadata

internal fun buildDefaultComscoreMetadata(
    comscoreMetadata: ComscoreMetadata,
    loadedMetadata: LoadedMetadata,
    playerDims: Dims,
    customLabels: Map<String, String>
): Pair<ComscoreContentMetadata, ComscoreAdMetadataFactory> {

    // A null playbackResponse falls back to a zero duration for both media type and length, so a
    // VOD stream without a playback response reports length 0.
    val metadata: ComscoreContentMetadata = ComscoreVodContentMetadataImpl(
        videoId = loadedMetadata.videoId,
        videoMetadata = loadedMetadata.videoMetadata,
        config = comscoreMetadata,
        playerDims = playerDims,
        dictionaryClassificationC3 = comscoreMetadata.publisherName,
        dictionaryClassificationC4 = loadedMetadata.videoMetadata.showTitle ?: "*null",
        dictionaryClassificationC6 = loadedMetadata.videoMetadata.episodeTitle ?: "*null",
        mediaType = getMediaType(
            contentDuration = loadedMetadata.playbackResponse?.contentDuration ?: Playback.Duration(0L),
            streamType = loadedMetadata.streamType
        ),
        deliveryMode = getDeliveryType(loadedMetadata.streamType),
        length = getLength(
            contentDuration = loadedMetadata.playbackResponse?.contentDuration ?: Playback.Duration(0L),
            streamType = loadedMetadata.streamType
        ),
        jicCustomLabels = customLabels
    )

    // The lambda runs only when an ad needs metadata, and it reads the stream type from the
    // captured loadedMetadata; siteId is always null on this path.
    val adMetadataFactory: ComscoreAdMetadataFactory = ComscoreAdMetadataFactory { ad, adBreak ->
        ComscoreAdMetadataImpl(
            ad = ad,
            adBreak = adBreak,
            streamType = loadedMetadata.streamType,
            siteId = null
        )
    }

    return metadata to adMetadataFactory
}

/**
 * Only VOD reports a real length, converted to milliseconds; live or any other stream type always
 * reports 0.
 */
private fun getLength(
    contentDuration: Playback.Duration,
    streamType: StreamType
) = when (streamType) {
    StreamType.VOD -> contentDuration.toMilliseconds()
    else -> 0L
}

private fun getMediaType(
    contentDuration: Playback.Duration,
    streamType: StreamType
) = when (streamType) {
    // The comparison is inclusive, so a duration exactly equal to the cutoff counts as short form.
    StreamType.VOD -> when (contentDuration <= ComscoreContentMetadata.SHORT_FORM_CUTOFF) {
        true -> ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND
        false -> ComscoreContentMetadata.MediaType.LONG_FORM_ON_DEMAND
    }
    else -> ComscoreContentMetadata.MediaType.LIVE
}

/**
 * Every stream type other than VOD is reported as LINEAR delivery.
 */
private fun getDeliveryType(streamType: StreamType) = when (streamType) {
    StreamType.VOD -> ComscoreContentMetadata.DeliveryMode.ON_DEMAND
    else -> ComscoreContentMetadata.DeliveryMode.LINEAR
}
