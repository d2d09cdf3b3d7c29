/*
 * Builds Auditel-specific Comscore metadata for one loaded video. It returns a VOD or live content
 * metadata object, chosen by stream type, together with a factory that later creates ad metadata
 * for each linear ad and ad break. Both content builders fill a custom label map with the
 * distribution platform and placeholder values. Station code and title come from the stations
 * config when present, and otherwise from the legacy station code map or the channel name. Missing
 * values become the literal "*null" rather than null.
 */
package com.veltavo.adtech.sdk.comscore.domain.auditel

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.extensions.isNotNullOrEmpty
import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata
import com.veltavo.adtech.sdk.comscore.domain.auditel.AuditelConst.DISCOVERY_LIVE
import com.veltavo.adtech.sdk.comscore.domain.auditel.AuditelConst.DISCOVERY_VOD
import com.veltavo.adtech.sdk.comscore.domain.auditel.AuditelConst.LABEL_NS_ST_TDT
import com.veltavo.adtech.sdk.comscore.domain.auditel.AuditelConst.LABEL_NS_ST_TTM
import com.veltavo.adtech.sdk.comscore.domain.auditel.AuditelConst.LABEL_NS_VSITE
import com.veltavo.adtech.sdk.comscore.domain.auditel.AuditelConst.LABEL_OCE_BPF
import com.veltavo.adtech.sdk.comscore.domain.auditel.AuditelConst.LABEL_OCE_CTL
import com.veltavo.adtech.sdk.comscore.domain.auditel.AuditelConst.LABEL_OCE_ODT
import com.veltavo.adtech.sdk.comscore.domain.auditel.AuditelConst.LINEAR_NT_ST_CI
import com.veltavo.adtech.sdk.comscore.domain.auditel.AuditelConst.LIVE
import com.veltavo.adtech.sdk.comscore.domain.auditel.AuditelConst.VOD
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreAdMetadataFactory
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreAdMetadataImpl
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreLiveContentMetadataImpl
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreVodContentMetadataImpl
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin

internal fun buildAuditelMetadata(
    loadedMetadata: ComscorePlugin.LoadedMetadata,
    videoMetadata: VideoMetadata,
    config: ComscoreMetadata,
    playerDims: Dims
): Pair<ComscoreContentMetadata, ComscoreAdMetadataFactory> {
    // Any stream type other than VOD takes the live path.
    val contentMetadata = if (loadedMetadata.streamType == StreamType.VOD) {
        buildVodContentMetadata(
            videoId = loadedMetadata.videoId,
            videoMetadata = videoMetadata,
            loadedMetadata = loadedMetadata,
            config = config,
            playerDims = playerDims
        )
    } else {
        buildLiveContentMetadata(
            videoId = loadedMetadata.videoId,
            playerDims = playerDims,
            videoMetadata = videoMetadata,
            config = config
        )
    }

    // The lambda captures loadedMetadata and config, so each ad built later uses this load's
    // stream type and site. A missing or blank copy code gives uniqueId "-1".
    val adMetadataFactory = ComscoreAdMetadataFactory { linearAd, adBreak ->
        ComscoreAdMetadataImpl(
            ad = linearAd,
            adBreak = adBreak,
            streamType = loadedMetadata.streamType,
            siteId = config.site,
            uniqueId = linearAd.adSourceMetadata?.copyCode.orNullIfBlank() ?: "-1"
        )
    }

    return contentMetadata to adMetadataFactory
}

private fun buildLiveContentMetadata(
    videoId: String,
    playerDims: Dims,
    videoMetadata: VideoMetadata,
    config: ComscoreMetadata
): ComscoreLiveContentMetadataImpl {
    // Live uses the channel name for C4, while VOD uses the episode title.
    val channelName = videoMetadata.channelName ?: "*null"

    // Live labels set ODT and CTL to "*null" and add the vsite. VOD labels instead carry the VOD
    // value, the episode title, and tdt/ttm placeholders.
    val oceAttributes = mapOf(
        LABEL_OCE_BPF to AuditelMappers.mapDistributionPlatform(deviceType = config.deviceType),
        LABEL_OCE_ODT to "*null",
        LABEL_OCE_CTL to "*null",
        LABEL_NS_VSITE to (config.vSite ?: "*null")
    )

    return ComscoreLiveContentMetadataImpl(
        videoMetadata = videoMetadata,
        config = config,
        playerDims = playerDims,
        uniqueId = LINEAR_NT_ST_CI,
        dictionaryClassificationC3 = LIVE,
        dictionaryClassificationC4 = channelName,
        dictionaryClassificationC6 = DISCOVERY_LIVE,
        stationCode = getStationCode(videoMetadata, config, isLive = true),
        stationTitle = getStationTitle(videoMetadata, config.stationConfig),
        jicCustomLabels = oceAttributes,
        programId = videoId
    )
}

private fun buildVodContentMetadata(
    videoId: String,
    videoMetadata: VideoMetadata,
    loadedMetadata: ComscorePlugin.LoadedMetadata,
    config: ComscoreMetadata,
    playerDims: Dims
): ComscoreVodContentMetadataImpl {
    val channelName = videoMetadata.episodeTitle ?: "*null"
    // An unknown duration is treated as zero both for length and for the short-form or long-form
    // choice.
    val totalDuration = loadedMetadata.contentDuration?.toMilliseconds() ?: 0L

    // A null video type leaves the media format null.
    val mediaFormat = videoMetadata.videoType?.let(::getMediaFormat)
    val mediaType = getMediaTypeVod(loadedMetadata.contentDuration ?: Playback.Duration(0L))

    val oceAttributes = mapOf(
        LABEL_OCE_BPF to AuditelMappers.mapDistributionPlatform(deviceType = config.deviceType),
        LABEL_OCE_ODT to VOD,
        LABEL_OCE_CTL to (videoMetadata.episodeTitle ?: "*null"),
        LABEL_NS_ST_TDT to "*null",
        LABEL_NS_ST_TTM to "*null"
    )

    return ComscoreVodContentMetadataImpl(
        videoId = videoId,
        videoMetadata = videoMetadata,
        config = config,
        playerDims = playerDims,
        dictionaryClassificationC3 = VOD,
        dictionaryClassificationC4 = channelName,
        dictionaryClassificationC6 = DISCOVERY_VOD,
        mediaFormat = mediaFormat,
        stationCode = getStationCode(videoMetadata, config),
        mediaType = mediaType,
        length = totalDuration,
        stationTitle = getStationTitle(videoMetadata, config.stationConfig),
        jicCustomLabels = oceAttributes
    )
}

/**
 * Episodes and standalone videos count as full content and clips as partial content; any other
 * VideoType gives a null format.
 */
private fun getMediaFormat(videoType: VideoMetadata.VideoType): ComscoreContentMetadata.MediaFormat? =
    when (videoType) {
        VideoMetadata.VideoType.EPISODE, VideoMetadata.VideoType.STANDALONE ->
            ComscoreContentMetadata.MediaFormat.FULL_CONTENT_GENERIC

        VideoMetadata.VideoType.CLIP ->
            ComscoreContentMetadata.MediaFormat.PARTIAL_CONTENT_GENERIC

        else -> null
    }

private fun getMediaTypeVod(duration: Playback.Duration): ComscoreContentMetadata.MediaType {
    // A duration exactly equal to the cutoff counts as short-form.
    return if (duration <= ComscoreContentMetadata.SHORT_FORM_CUTOFF) {
        ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND
    } else {
        ComscoreContentMetadata.MediaType.LONG_FORM_ON_DEMAND
    }
}

/**
 * With a stations config, this matches mapping ids against the delineation id, or against the
 * channel code only when the delineation id is null or empty. If a delineation id is present but
 * has no match, it does not try the channel code. For example, delineationId "d1" with no mapping
 * and channelCode "c1" with a mapping still falls to the VOD or live default code, then to
 * "*null". Without a stations config, the legacy map is keyed by the channel alternate id.
 */
private fun getStationCode(
    videoMetadata: VideoMetadata,
    config: ComscoreMetadata,
    isLive: Boolean = false
): String = if (config.stationConfig != null) {
    val mappedStationCode =
        if (videoMetadata.delineationId.isNotNullOrEmpty()) {
            config.stationConfig.stationMappings
                .firstOrNull { it.id == videoMetadata.delineationId }
                ?.stationCode
        } else if (videoMetadata.channelCode.isNotNullOrEmpty()) {
            config.stationConfig.stationMappings
                .firstOrNull { it.id == videoMetadata.channelCode }
                ?.stationCode
        } else null

    mappedStationCode ?: (if (isLive) {
        config.stationConfig.defaultStationCodeForLive
    } else {
        config.stationConfig.defaultStationCodeForVod
    }) ?: "*null"
} else {
    // A missing map or a missing entry both give "*null".
    config.stationCodeMap?.get(videoMetadata.channelAlternateId) ?: "*null"
}

/**
 * Uses the same id precedence as getStationCode, but an unmatched id goes straight to "*null"
 * because there is no default title. Without a stations config, the channel name serves as the
 * title.
 */
private fun getStationTitle(
    videoMetadata: VideoMetadata,
    stationConfig: ComscoreMetadata.StationsConfig?
): String = if (stationConfig != null) {
    when {
        videoMetadata.delineationId.isNotNullOrEmpty() -> {
            stationConfig.stationMappings
                .firstOrNull { it.id == videoMetadata.delineationId }
                ?.stationTitle
                ?: "*null"
        }

        videoMetadata.channelCode.isNotNullOrEmpty() -> {
            stationConfig.stationMappings
                .firstOrNull { it.id == videoMetadata.channelCode }
                ?.stationTitle
                ?: "*null"
        }

        else -> "*null"
    }
} else {
    videoMetadata.channelName ?: "*null"
}
