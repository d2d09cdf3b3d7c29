/*
 * Builds the content and per-ad metadata for the MMS labelling scheme. A base label map is built
 * first from the channel, the config and a hashed device id. Then the stream type routes to the
 * VOD or live builder, and each adds its own auto and tid labels. The returned factory later
 * extends the content's labels with ad, campaign and copy-code identifiers for each ad. Absent
 * values are written as the literal "*null" rather than dropped, so every key is always present.
 */
package com.veltavo.adtech.sdk.comscore.domain.mms

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.extensions.toMd5Hash
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.AUTO_VALUE_NO
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.AUTO_VALUE_YES
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.CHANNEL_CODE_TELIA
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.LABEL_AD_ID
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.LABEL_AUTO
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.LABEL_CAMPAIGN_ID
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.LABEL_CLNR
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.LABEL_CUSTOM_AD_ID
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.LABEL_DEVICE_ID
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.LABEL_NS_SITE
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.LABEL_NS_VSITE
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.LABEL_SUBSITE
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.LABEL_TID
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.LABEL_VALUES
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.NOT_APPLICABLE
import com.veltavo.adtech.sdk.comscore.domain.mms.MmsConst.TID_VOD_SUBSCRIBER
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreLiveContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreVodContentMetadata
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreAdMetadataFactory
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreAdMetadataImpl
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreLiveContentMetadataImpl
import com.veltavo.adtech.sdk.comscore.domain.services.ComscoreVodContentMetadataImpl
import com.veltavo.adtech.sdk.comscore.plugin.ComscorePlugin

internal fun buildMMSMetadata(
    loadedMetadata: ComscorePlugin.LoadedMetadata,
    videoMetadata: VideoMetadata,
    sessionMetadata: SessionMetadata,
    config: ComscoreMetadata,
    playerDims: Dims,
): Pair<ComscoreContentMetadata, ComscoreAdMetadataFactory> {

    // The mms_values label appears only when channelCode equals the constant exactly. For example,
    // an analytics id "42" gives "origcode=42", and a missing id gives "origcode=0".
    val channelCodeLabels = if (videoMetadata.channelCode == CHANNEL_CODE_TELIA) {
        mapOf(LABEL_VALUES to "origcode=${videoMetadata.channelAnalyticsId ?: '0'}")
    } else {
        emptyMap()
    }

    val clnr = LABEL_CLNR to (config.clientNumber?.toString() ?: "*null")
    // Only FireTablet and Android devices send an MD5 of the advertising id. See mapDeviceId for
    // the fallback.
    val clientId = LABEL_DEVICE_ID to mapDeviceId(config.deviceType, sessionMetadata.advertisingId)
    val site = LABEL_NS_SITE to (config.site ?: "*null")
    val vSite = LABEL_NS_VSITE to (config.vSite ?: "*null")
    val subSite = LABEL_SUBSITE to (config.subSite ?: "*null")

    // Map plus keeps right-hand entries on key clashes. All keys here are distinct constants, so
    // nothing is overwritten.
    val customLabels = channelCodeLabels + mapOf(clnr, clientId, site, vSite, subSite)

    // VOD goes to the VOD builder. Every other stream type, with no exception, is treated as live.
    val contentMetadata: ComscoreContentMetadata = when (loadedMetadata.streamType) {
        StreamType.VOD -> buildVodContentMetadata(
            loadedMetadata, videoMetadata, sessionMetadata, config, customLabels, playerDims
        )
        else -> buildLiveContentMetadata(
            videoMetadata, sessionMetadata, config, customLabels, playerDims
        )
    }

    // Ad labels start from the content object's customLabels. The three ad keys are added on the
    // right, so they replace any same-named content label. Unlike the labels, siteId passes
    // config.site through as is, and it may be null.
    val comscoreAdMetadataFactory = ComscoreAdMetadataFactory { ad, parentAdBreak ->
        ComscoreAdMetadataImpl(
            ad = ad,
            adBreak = parentAdBreak,
            streamType = loadedMetadata.streamType,
            siteId = config.site,
            customLabels = contentMetadata.customLabels + mapOf(
                LABEL_AD_ID to (ad.adSourceMetadata?.adId ?: "*null"),
                LABEL_CAMPAIGN_ID to (ad.adSourceMetadata?.campaignId ?: "*null"),
                LABEL_CUSTOM_AD_ID to (ad.adSourceMetadata?.copyCode ?: "*null")
            )
        )
    }

    return Pair(contentMetadata, comscoreAdMetadataFactory)
}

private fun buildVodContentMetadata(
    loadedMetadata: ComscorePlugin.LoadedMetadata,
    videoMetadata: VideoMetadata,
    sessionMetadata: SessionMetadata,
    config: ComscoreMetadata,
    sharedCustomLabels: Map<String, String>,
    playerDims: Dims,
): ComscoreVodContentMetadata {
    // This when has no else branch. A new PlaybackStartType value will fail to compile here until
    // it is mapped to yes or no.
    val autoLabel = when (loadedMetadata.playbackStartedBy) {
        PlaybackStartType.CONTINUOUS, PlaybackStartType.AUTO -> LABEL_AUTO to AUTO_VALUE_YES
        PlaybackStartType.USER_INITIATED, PlaybackStartType.END_CARD -> LABEL_AUTO to AUTO_VALUE_NO
    }

    // Because of the == true check, a null user or a null isSubscriber is treated as a
    // non-subscriber. Subscribers get the fixed TID_VOD_SUBSCRIBER, and everyone else gets
    // analyticsId or "N/A".
    val tid = if (sessionMetadata.user?.isSubscriber == true) {
        LABEL_TID to TID_VOD_SUBSCRIBER
    } else {
        LABEL_TID to (videoMetadata.analyticsId ?: NOT_APPLICABLE)
    }

    // Only EPISODE and TRAILER have their own formats. Every other video type is reported as
    // generic full content.
    val mediaFormat = when (videoMetadata.videoType) {
        VideoMetadata.VideoType.EPISODE -> ComscoreContentMetadata.MediaFormat.FULL_CONTENT_EPISODE
        VideoMetadata.VideoType.TRAILER -> ComscoreContentMetadata.MediaFormat.PREVIEW_EPISODE
        else -> ComscoreContentMetadata.MediaFormat.FULL_CONTENT_GENERIC
    }
    // With no content duration, length is 0L and the media type is computed from a zero duration.
    // The auto and tid pairs are added after the shared labels.
    return ComscoreVodContentMetadataImpl(
        videoId = loadedMetadata.videoId,
        videoMetadata = videoMetadata,
        config = config,
        playerDims = playerDims,
        mediaFormat = mediaFormat,
        mediaType = getMediaTypeVod(loadedMetadata.contentDuration ?: Playback.Duration(0)),
        length = loadedMetadata.contentDuration?.toMilliseconds() ?: 0L,
        jicCustomLabels = sharedCustomLabels + autoLabel + tid
    )
}

private fun buildLiveContentMetadata(
    videoMetadata: VideoMetadata,
    sessionMetadata: SessionMetadata,
    config: ComscoreMetadata,
    sharedCustomLabels: Map<String, String>,
    playerDims: Dims,
): ComscoreLiveContentMetadata {
    // Live playback always reports auto as "no", whatever playbackStartedBy says.
    val autoLabel = LABEL_AUTO to AUTO_VALUE_NO

    // For live, a subscriber's tid is the channel name. A non-subscriber gets "*null" instead of
    // the "N/A" that VOD uses.
    val tid = if (sessionMetadata.user?.isSubscriber == true) {
        LABEL_TID to (videoMetadata.channelName ?: "*null")
    } else {
        LABEL_TID to "*null"
    }

    return ComscoreLiveContentMetadataImpl(
        videoMetadata = videoMetadata,
        config = config,
        playerDims = playerDims,
        jicCustomLabels = sharedCustomLabels + autoLabel + tid
    )
}

/**
 * This uses the same inclusive cutoff as the VOD rule in the generic builder.
 */
private fun getMediaTypeVod(duration: Playback.Duration): ComscoreContentMetadata.MediaType {
    return when (duration <= ComscoreContentMetadata.SHORT_FORM_CUTOFF) {
        true -> ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND
        false -> ComscoreContentMetadata.MediaType.LONG_FORM_ON_DEMAND
    }
}

/**
 * Any other device type yields "*null" even when an advertising id is present. A null advertising
 * id also yields "*null".
 */
private fun mapDeviceId(
    deviceType: DeviceType,
    advertisingId: String?,
): String {
    return when (deviceType) {
        is DeviceType.FireTablet, is DeviceType.Android -> advertisingId?.toMd5Hash() ?: "*null"
        else -> "*null"
    }
}
