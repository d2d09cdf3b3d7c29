/*
 * Builds Swedish Nielsen content metadata for the loaded video, choosing the asset id by stream
 * type and taking program, title and length from program metadata. Channel-specific fields come
 * from the optional channel map, keyed by the delineation id or, when that is null, the channel
 * alternate id.
 */
package com.veltavo.adtech.nielsen.dcr.module.sweden

import com.veltavo.adtech.common.extensions.isNotNullOrEmpty
import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.nielsen.dcr.NielsenDCRConfig
import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata
import com.veltavo.adtech.nielsen.dcr.domain.getDataForStreamType
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenContentMetadataSE
import com.veltavo.adtech.nielsen.dcr.domain.toSHA512
import com.veltavo.adtech.nielsen.dcr.domain.toYesNo

internal const val NIELSEN_PLAYER_NAME_SE = "Sonic"

internal const val DISCOVERY_ONLINE_ID = "discovery_online"

internal fun buildNielsenAssetIdForSE(
    channelMap: ChannelMap?,
    loadedMetadata: LoadedMetadata,
    delineationId: String?,
): String = when (loadedMetadata.streamType) {
    StreamType.STARTOVER -> {
        // A startover stream with channel id "ch1" yields "simulcast_ch1"; a null id or
        // DISCOVERY_ONLINE_ID falls back to the analytics id, then the video id.
        if (loadedMetadata.videoMetadata.channelAnalyticsId == null || loadedMetadata.videoMetadata.channelAnalyticsId == DISCOVERY_ONLINE_ID) {
            loadedMetadata.videoMetadata.analyticsId ?: loadedMetadata.videoId
        } else {
            "simulcast_${loadedMetadata.videoMetadata.channelAnalyticsId}"
        }
    }
    StreamType.VOD -> loadedMetadata.videoMetadata.analyticsId ?: loadedMetadata.videoId
    StreamType.SIMULCAST -> {
        // A mapped asset id is used only when non-empty; no delineation id, no map, no match or an
        // empty value all fall back to the video id.
        delineationId?.let { getContentAssetIdForLiveSE(channelMap, it)?.takeIf { it.isNotNullOrEmpty() } }
            ?: loadedMetadata.videoId
    }
}

internal fun buildNielsenContentMetadataForSE(
    sessionMetadata: SessionMetadata,
    loadedMetadata: LoadedMetadata,
    nielsenConfig: NielsenDCRConfig,
    programMetadata: NielsenProgramMetadata,
): NielsenContentMetadataSE {
    val videoMetadata = loadedMetadata.videoMetadata
    val delineationId = videoMetadata.delineationId

    val (channelName, assetName, length) =
        programMetadata.getDataForStreamType(loadedMetadata)

    // The user id is hashed in preference to the email; no user, or neither field, gives an empty
    // string.
    val hashedUserId = sessionMetadata.user?.let { user ->
        (user.userId ?: user.email)?.toSHA512() ?: ""
    }.orEmpty()

    val clientPassId = nielsenConfig.channelMap?.getClientPassParamOrDefault(delineationId ?: videoMetadata.channelAlternateId) ?: ""

    // Premium means no FREE or REGISTERED package, so an empty package list counts as premium.
    val adFullEpisodeLength = videoMetadata.videoPackages.none {
        it == VideoMetadata.VideoPackage.FREE || it == VideoMetadata.VideoPackage.REGISTERED
    }

    val isContinuous =
        loadedMetadata.playbackStartedBy == PlaybackStartType.AUTO || loadedMetadata.playbackStartedBy == PlaybackStartType.CONTINUOUS

    // Startover counts as live here, which feeds the subbrand lookup below.
    val isLive = loadedMetadata.streamType == StreamType.SIMULCAST || loadedMetadata.streamType == StreamType.STARTOVER

    return NielsenContentMetadataSE(
        type = "content",
        assetid = buildNielsenAssetIdForSE(nielsenConfig.channelMap, loadedMetadata, videoMetadata.delineationId),
        program = channelName,
        title = assetName,
        length = length,
        userid = hashedUserId,
        clientpassparam = clientPassId,
        ispremiumcontent = adFullEpisodeLength.toYesNo(),
        isautoplay = isContinuous.toYesNo(),
        plugv = nielsenConfig.playerVersion,
        playerv = NIELSEN_PLAYER_NAME_SE,
        subbrand = nielsenConfig.channelMap?.getSubbrandOrDefault(delineationId ?: videoMetadata.channelAlternateId, isLive).orEmpty()
    )
}

/**
 * Returns the asset id of the first mapping whose channel id equals the delineation id, or null
 * when there is no map or no match.
 */
internal fun getContentAssetIdForLiveSE(channelMap: ChannelMap?, delineationId: String): String? {
    return channelMap?.mappings?.firstOrNull { it.channelId == delineationId }?.assetId
}
