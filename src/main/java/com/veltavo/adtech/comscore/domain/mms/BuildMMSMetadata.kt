/*
 * Builds MMS-flavoured Comscore content metadata and an ad-metadata factory. buildMMSMetadata
 * first assembles shared MMS labels from config, session and channel, then hands them to the VOD
 * or live builder chosen by stream type, and each builder adds its own mms_auto and mms_tid
 * values. The returned factory closes over the finished content metadata, so each ad's labels
 * start from the content's custom labels and add ad id, campaign id and copy code. Absent values
 * are sent as the "*null" placeholder rather than being left out.
 */
package com.veltavo.adtech.comscore.domain.mms

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.extensions.toMd5Hash
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.domain.mms.MmsConst.AUTO_VALUE_NO
import com.veltavo.adtech.comscore.domain.mms.MmsConst.AUTO_VALUE_YES
import com.veltavo.adtech.comscore.domain.mms.MmsConst.CHANNEL_CODE_TELIA
import com.veltavo.adtech.comscore.domain.mms.MmsConst.LABEL_AD_ID
import com.veltavo.adtech.comscore.domain.mms.MmsConst.LABEL_AUTO
import com.veltavo.adtech.comscore.domain.mms.MmsConst.LABEL_CAMPAIGN_ID
import com.veltavo.adtech.comscore.domain.mms.MmsConst.LABEL_CLNR
import com.veltavo.adtech.comscore.domain.mms.MmsConst.LABEL_CUSTOM_AD_ID
import com.veltavo.adtech.comscore.domain.mms.MmsConst.LABEL_DEVICE_ID
import com.veltavo.adtech.comscore.domain.mms.MmsConst.LABEL_NS_SITE
import com.veltavo.adtech.comscore.domain.mms.MmsConst.LABEL_NS_VSITE
import com.veltavo.adtech.comscore.domain.mms.MmsConst.LABEL_SUBSITE
import com.veltavo.adtech.comscore.domain.mms.MmsConst.LABEL_TID
import com.veltavo.adtech.comscore.domain.mms.MmsConst.LABEL_VALUES
import com.veltavo.adtech.comscore.domain.mms.MmsConst.NOT_APPLICABLE
import com.veltavo.adtech.comscore.domain.mms.MmsConst.TID_VOD_SUBSCRIBER
import com.veltavo.adtech.comscore.domain.models.ComscoreAdMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreLiveContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreVodContentMetadata
import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadataFactory
import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadataImpl
import com.veltavo.adtech.comscore.domain.services.ComscoreLiveContentMetadataImpl
import com.veltavo.adtech.comscore.domain.services.ComscoreVodContentMetadataImpl
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.timeline.contentDuration
import com.veltavo.adtech.core.modules.events.LoadedMetadata

/**
 * Called once per ad by the factory that buildMMSMetadata returns, never directly.
 */
private fun buildMMSAdMetadata(
    loadedMetadata: LoadedMetadata,
    config: ComscoreMetadata,
    contentMetadata: ComscoreContentMetadata,
    ad: LinearAd,
    adBreak: AdBreak
): ComscoreAdMetadata {
    val streamType: StreamType = loadedMetadata.streamType
    // Unlike the generic path, the configured site is passed through as siteId and may be null.
    val site: String? = config.site
    val sharedCustomLabels: Map<String, String> = contentMetadata.customLabels
    // With Kotlin map plus, entries on the right win on duplicate keys, so the three ad labels
    // override any same-named content label; a missing adSourceMetadata sets all three to "*null".
    val map: Map<String, String> = sharedCustomLabels + mapOf(
        LABEL_AD_ID to (ad.adSourceMetadata?.adId ?: "*null"),
        LABEL_CAMPAIGN_ID to (ad.adSourceMetadata?.campaignId ?: "*null"),
        LABEL_CUSTOM_AD_ID to (ad.adSourceMetadata?.copyCode ?: "*null")
    )
    val adMetadata: ComscoreAdMetadata = ComscoreAdMetadataImpl(
        ad = ad,
        adBreak = adBreak,
        streamType = streamType,
        siteId = site,
        customLabels = map
    )
    return adMetadata
}

/**
 * Live content always reports mms_auto as "no", because no playback start type is consulted here.
 */
private fun buildLiveContentMetadata(
    videoMetadata: VideoMetadata,
    sessionMetadata: SessionMetadata,
    config: ComscoreMetadata,
    sharedCustomLabels: Map<String, String>,
    playerDims: Dims
): ComscoreLiveContentMetadata {
    val contentMetadata: ComscoreLiveContentMetadata = ComscoreLiveContentMetadataImpl(
        videoMetadata = videoMetadata,
        config = config,
        playerDims = playerDims,
        jicCustomLabels = sharedCustomLabels + mapOf(
            LABEL_AUTO to AUTO_VALUE_NO,
            // Only subscribers report the channel name
            LABEL_TID to (if (sessionMetadata.user?.isSubscriber == true) videoMetadata.channelName ?: "*null" else "*null")
        ))
    return contentMetadata
}

/**
 * Public entry point; the order matters because the shared labels must exist before the content
 * metadata, and the ad factory needs the finished content metadata.
 */
fun buildMMSMetadata(
    loadedMetadata: LoadedMetadata,
    videoMetadata: VideoMetadata,
    sessionMetadata: SessionMetadata,
    config: ComscoreMetadata,
    playerDims: Dims
): Pair<ComscoreContentMetadata, ComscoreAdMetadataFactory> {

    // Only channels whose code equals the telia constant get an mms_values label, e.g. analytics
    // id 42 gives "origcode=42" and a null id gives "origcode=0"; every other channel adds
    // nothing.
    val subSiteValue: Map<String, String> = when (videoMetadata.channelCode == CHANNEL_CODE_TELIA) {
        true -> mapOf(LABEL_VALUES to "origcode=${videoMetadata.channelAnalyticsId ?: '0'}")
        false -> emptyMap()
    }

    // Client number is stringified and the device id is hashed or replaced by mapDeviceId; each
    // null config value becomes "*null".
    val mmsCustomLabels = subSiteValue + mapOf(
        LABEL_CLNR to (config.clientNumber?.toString() ?: "*null"),
        LABEL_DEVICE_ID to mapDeviceId(config.deviceType, sessionMetadata.advertisingId),
        LABEL_NS_SITE to (config.site ?: "*null"),
        LABEL_NS_VSITE to (config.vSite ?: "*null"),
        LABEL_SUBSITE to (config.subSite ?: "*null")
    )

    // Any stream type other than VOD goes through the live builder.
    val metadataAndAdFactory: ComscoreContentMetadata = if (loadedMetadata.streamType == StreamType.VOD) {
        buildVodContentMetadata(
            loadedMetadata = loadedMetadata,
            videoMetadata = videoMetadata,
            sessionMetadata = sessionMetadata,
            config = config,
            sharedCustomLabels = mmsCustomLabels,
            playerDims = playerDims
        )
    } else {
        buildLiveContentMetadata(
            videoMetadata = videoMetadata,
            sessionMetadata = sessionMetadata,
            config = config,
            sharedCustomLabels = mmsCustomLabels,
            playerDims = playerDims
        )
    }

    // The lambda captures the content metadata built above, so every ad built later inherits
    // whatever custom labels it exposes.
    val adFactory: ComscoreAdMetadataFactory =
        ComscoreAdMetadataFactory { ad, adBreak ->
            buildMMSAdMetadata(
                loadedMetadata = loadedMetadata,
                config = config,
                contentMetadata = metadataAndAdFactory,
                ad = ad,
                adBreak = adBreak
            )
        }

    return metadataAndAdFactory to adFactory
}

/**
 * Adds the VOD-only labels and picks media format, media type and length from the loaded metadata.
 */
private fun buildVodContentMetadata(
    loadedMetadata: LoadedMetadata,
    videoMetadata: VideoMetadata,
    sessionMetadata: SessionMetadata,
    config: ComscoreMetadata,
    sharedCustomLabels: Map<String, String>,
    playerDims: Dims
): ComscoreVodContentMetadata {
    val playbackStartedBy: PlaybackStartType = loadedMetadata.playbackStartedBy
    // The when is exhaustive with no else, so a new PlaybackStartType value fails compilation
    // until it is mapped here.
    val onAutoValue: String = when (playbackStartedBy) {
        PlaybackStartType.AUTO, PlaybackStartType.CONTINUOUS -> AUTO_VALUE_YES
        PlaybackStartType.USER_INITIATED, PlaybackStartType.END_CARD -> AUTO_VALUE_NO
    }
    // Subscribers all share the fixed subscriber tid; non-subscribers, including sessions with no
    // user, send the video's analyticsId or "N/A" when it is null.
    val onTidValue: String = when (sessionMetadata.user?.isSubscriber == true) {
        true -> TID_VOD_SUBSCRIBER
        false -> videoMetadata.analyticsId ?: NOT_APPLICABLE
    }

    // Only EPISODE and TRAILER get specific formats; every other video type falls back to generic
    // full content.
    val mediaFormat: ComscoreContentMetadata.MediaFormat = when (videoMetadata.videoType) {
        VideoMetadata.VideoType.EPISODE -> ComscoreContentMetadata.MediaFormat.FULL_CONTENT_EPISODE
        VideoMetadata.VideoType.TRAILER -> ComscoreContentMetadata.MediaFormat.PREVIEW_EPISODE
        else -> ComscoreContentMetadata.MediaFormat.FULL_CONTENT_GENERIC
    }

    val videoMmsCustomLabels = sharedCustomLabels + mapOf(
        LABEL_AUTO to onAutoValue,
        LABEL_TID to onTidValue
    )

    // A null playback response yields length 0 and a media type computed from a zero duration.
    return ComscoreVodContentMetadataImpl(
        videoId = loadedMetadata.videoId,
        videoMetadata = videoMetadata,
        config = config,
        playerDims = playerDims,
        mediaFormat = mediaFormat,
        mediaType = getMediaTypeVod(
            loadedMetadata.playbackResponse?.contentDuration ?: Playback.Duration(0L)
        ),
        length = loadedMetadata.playbackResponse?.contentDuration?.toMilliseconds()
            ?: 0L,
        jicCustomLabels = videoMmsCustomLabels,
    )

}

/**
 * Inclusive cutoff: a duration equal to SHORT_FORM_CUTOFF is short form, anything longer is long
 * form.
 */
private fun getMediaTypeVod(
    contentDuration: Playback.Duration,
): ComscoreContentMetadata.MediaType {
    return when (contentDuration <= ComscoreContentMetadata.SHORT_FORM_CUTOFF) {
        true -> ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND
        false -> ComscoreContentMetadata.MediaType.LONG_FORM_ON_DEMAND
    }
}

/**
 * Only FireTablet and Android devices send an MD5 hash of the advertising id; a null id on those
 * devices, and every other device type, yields "*null".
 */
private fun mapDeviceId(deviceType: DeviceType, advertisingId: String?): String {
    return when (deviceType) {
        is DeviceType.FireTablet, is DeviceType.Android -> advertisingId?.toMd5Hash() ?: "*null"
        else -> "*null"
    }
}
