/*
 * Builds the Auditel content metadata and a per-ad metadata factory from loaded playback data,
 * video metadata and the Comscore config. buildAuditelMetadata picks the VOD or live builder by
 * stream type. Both builders resolve station code and title through the shared lookup helpers, the
 * distribution platform through AuditelMappers and the media format from the video type. Missing
 * values are filled with the literal "*null" rather than left out.
 */
package com.veltavo.adtech.comscore.domain.auditel

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.extensions.isNotNullOrEmpty
import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.domain.auditel.AuditelConst.DISCOVERY_LIVE
import com.veltavo.adtech.comscore.domain.auditel.AuditelConst.DISCOVERY_VOD
import com.veltavo.adtech.comscore.domain.auditel.AuditelConst.LABEL_NS_ST_TDT
import com.veltavo.adtech.comscore.domain.auditel.AuditelConst.LABEL_NS_ST_TTM
import com.veltavo.adtech.comscore.domain.auditel.AuditelConst.LABEL_NS_VSITE
import com.veltavo.adtech.comscore.domain.auditel.AuditelConst.LABEL_OCE_BPF
import com.veltavo.adtech.comscore.domain.auditel.AuditelConst.LABEL_OCE_CTL
import com.veltavo.adtech.comscore.domain.auditel.AuditelConst.LABEL_OCE_ODT
import com.veltavo.adtech.comscore.domain.auditel.AuditelConst.LINEAR_NT_ST_CI
import com.veltavo.adtech.comscore.domain.auditel.AuditelConst.LIVE
import com.veltavo.adtech.comscore.domain.auditel.AuditelConst.VOD
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadataFactory
import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadataImpl
import com.veltavo.adtech.comscore.domain.services.ComscoreLiveContentMetadataImpl
import com.veltavo.adtech.comscore.domain.services.ComscoreVodContentMetadataImpl
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.timeline.contentDuration
import com.veltavo.adtech.core.modules.events.LoadedMetadata

/**
 * Builds the Content & Ad metadata used by Auditel.
 *
 * @param loadedMetadata Loaded video metadata.
 * @param videoMetadata Video metadata.
 * @param config The ComScore configuration holding related settings.
 * @param playerDims Dimensions of the player view.
 *
 * @return A Pair containing the content metadata and an ad metadata factory
 */
internal fun buildAuditelMetadata(
    loadedMetadata: LoadedMetadata,
    videoMetadata: VideoMetadata,
    config: ComscoreMetadata,
    playerDims: Dims
): Pair<ComscoreContentMetadata, ComscoreAdMetadataFactory> {
    // Only StreamType.VOD takes the VOD path; every other stream type is built as live content.
    val contentMetadata =
        when (loadedMetadata.streamType) {
            StreamType.VOD ->
                buildVodContentMetadata(loadedMetadata.videoId, videoMetadata, loadedMetadata, config, playerDims)
            else -> buildLiveContentMetadata(loadedMetadata.videoId, playerDims, videoMetadata, config)
        }

    // The factory is called later once per ad; it captures this load's stream type and
    // config.site. A null or blank copy code becomes "-1".
    val adMetadataFactory =
        ComscoreAdMetadataFactory { adMetadata, adBreakMetadata ->
            ComscoreAdMetadataImpl(
                ad = adMetadata,
                adBreak = adBreakMetadata,
                streamType = loadedMetadata.streamType,
                siteId = config.site,
                uniqueId = adMetadata.adSourceMetadata?.copyCode.orNullIfBlank() ?: "-1"
            )
        }

    return contentMetadata to adMetadataFactory
}

/**
 * Live content takes its network name from the channel name, fixes the ODT and CTL labels to
 * "*null" and adds the vsite label, which the VOD label set does not carry.
 */
private fun buildLiveContentMetadata(
    videoId: String,
    playerDims: Dims,
    videoMetadata: VideoMetadata,
    config: ComscoreMetadata
): ComscoreLiveContentMetadataImpl {
    val networkNamePlaceholder = videoMetadata.channelName ?: "*null"
    // Passing true makes an unmatched station fall back to the live default code.
    val stationCodePlaceholder = getStationCode(videoMetadata, config, true)
    val stationTitlePlaceholder = getStationTitle(videoMetadata, config.stationConfig)

    val mediaFormat =
        videoMetadata.videoType?.let { getMediaFormat(it) }

    val distributionPlatform = AuditelMappers.mapDistributionPlatform(config.deviceType)

    val labels =
        mapOf<String, String>(
            LABEL_OCE_BPF to distributionPlatform,
            LABEL_OCE_ODT to "*null",
            LABEL_OCE_CTL to "*null",
            LABEL_NS_VSITE to (config.vSite ?: "*null")
        )

    // Arguments are passed by position, so their order must follow the constructor's parameter
    // order; several adjacent values are plain strings that are easy to swap.
    return ComscoreLiveContentMetadataImpl(
        videoMetadata,
        config,
        playerDims,
        LINEAR_NT_ST_CI,
        LIVE,
        networkNamePlaceholder,
        DISCOVERY_LIVE,
        stationCodePlaceholder,
        stationTitlePlaceholder,
        labels,
        mediaFormat,
        videoId
    )
}

@Suppress("LongParameterList")
private fun buildVodContentMetadata(
    videoId: String,
    videoMetadata: VideoMetadata,
    loadedMetadata: LoadedMetadata,
    config: ComscoreMetadata,
    playerDims: Dims
): ComscoreVodContentMetadataImpl {
    // For VOD the episode title serves as network name and, in the labels, as the CTL value.
    val networkNamePlaceholder = videoMetadata.episodeTitle ?: "*null"
    // Length is in milliseconds and becomes 0 when the playback response or its duration is
    // missing.
    val contentDurationInMs = loadedMetadata.playbackResponse?.contentDuration?.toMilliseconds() ?: 0L
    val mediaFormat =
        videoMetadata.videoType?.let { getMediaFormat(it) }
    // A missing duration is compared as Duration(0), so it is classed against the cutoff like a
    // zero-length stream.
    val mediaType = getMediaTypeVod(loadedMetadata.playbackResponse?.contentDuration ?: Playback.Duration(0))
    val stationCodePlaceholder = getStationCode(videoMetadata, config)
    val stationTitlePlaceholder = getStationTitle(videoMetadata, config.stationConfig)

    val distributionPlatform = AuditelMappers.mapDistributionPlatform(config.deviceType)

    val labels =
        mapOf(
            LABEL_OCE_BPF to distributionPlatform,
            LABEL_OCE_ODT to VOD,
            LABEL_OCE_CTL to (videoMetadata.episodeTitle ?: "*null"),
            LABEL_NS_ST_TDT to "*null",
            LABEL_NS_ST_TTM to "*null"
        )

    // The video id is passed both as videoId and as programId.
    return ComscoreVodContentMetadataImpl(
        videoId = videoId,
        videoMetadata = videoMetadata,
        config = config,
        playerDims = playerDims,
        dictionaryClassificationC3 = VOD,
        dictionaryClassificationC4 = networkNamePlaceholder,
        dictionaryClassificationC6 = DISCOVERY_VOD,
        mediaFormat = mediaFormat,
        mediaType = mediaType,
        length = contentDurationInMs,
        stationTitle = stationTitlePlaceholder,
        stationCode = stationCodePlaceholder,
        programId = videoId,
        jicCustomLabels = labels
    )
}

/**
 * EPISODE and STANDALONE map to full content, CLIP to partial content, and any other type to null;
 * callers also get null when videoType is null.
 */
private fun getMediaFormat(videoType: VideoMetadata.VideoType): ComscoreContentMetadata.MediaFormat? {
    return when (videoType) {
        VideoMetadata.VideoType.EPISODE, VideoMetadata.VideoType.STANDALONE -> ComscoreContentMetadata.MediaFormat.FULL_CONTENT_GENERIC
        VideoMetadata.VideoType.CLIP -> ComscoreContentMetadata.MediaFormat.PARTIAL_CONTENT_GENERIC
        else -> null
    }
}

/**
 * The cutoff is inclusive: a duration equal to SHORT_FORM_CUTOFF counts as short form.
 */
private fun getMediaTypeVod(duration: Playback.Duration): ComscoreContentMetadata.MediaType {
    return when {
        duration <= ComscoreContentMetadata.SHORT_FORM_CUTOFF -> ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND
        else -> ComscoreContentMetadata.MediaType.LONG_FORM_ON_DEMAND
    }
}

/**
 * Resolves the station code in steps. With stationConfig, a non-empty delineationId is the only
 * key tried; otherwise a non-empty channelCode is. A miss falls to the live or VOD default and
 * then to "*null". For example, a delineationId with no mapping gives the default even if
 * channelCode would match. Without stationConfig the code comes from stationCodeMap keyed by
 * channelAlternateId.
 */
private fun getStationCode(
    videoMetadata: VideoMetadata,
    config: ComscoreMetadata,
    isLive: Boolean = false
) =
    if (config.stationConfig != null) {
        videoMetadata.delineationId.isNotNullOrEmpty().let {
            if (it) {
                // If several mappings share an id, firstOrNull takes the first in list order.
                config.stationConfig.stationMappings.firstOrNull { it.id == videoMetadata.delineationId }?.stationCode
            } else {
                if (videoMetadata.channelCode.isNotNullOrEmpty()) {
                    config.stationConfig.stationMappings.firstOrNull { it.id == videoMetadata.channelCode }?.stationCode
                } else {
                    null
                }
            }
        } ?: (if (isLive) config.stationConfig.defaultStationCodeForLive else config.stationConfig.defaultStationCodeForVod)
            ?: "*null"
    } else {
        // A null map or a missing key both yield "*null".
        config.stationCodeMap?.get(videoMetadata.channelAlternateId) ?: "*null"
    }

/**
 * Uses the same delineationId-then-channelCode lookup as getStationCode but has no default titles,
 * so a miss gives "*null"; without stationConfig the channel name is used instead.
 */
private fun getStationTitle(
    videoMetadata: VideoMetadata,
    stationConfig: ComscoreMetadata.StationsConfig?
) =
    if (stationConfig != null) {
        videoMetadata.delineationId.isNotNullOrEmpty().let {
            if (it) {
                stationConfig.stationMappings.firstOrNull { it.id == videoMetadata.delineationId }?.stationTitle
            } else {
                if (videoMetadata.channelCode.isNotNullOrEmpty()) {
                    stationConfig.stationMappings.firstOrNull { it.id == videoMetadata.channelCode }?.stationTitle
                } else {
                    null
                }
            }
        } ?: "*null"
    } else {
        videoMetadata.channelName ?: "*null"
    }
