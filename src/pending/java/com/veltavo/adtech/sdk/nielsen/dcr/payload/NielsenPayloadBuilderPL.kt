package com.veltavo.adtech.sdk.nielsen.dcr.payload

import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenAdMetadataPL
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataImpl
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenDeviceInfoImpl
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadPL
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getApplicationNameOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getApplicationVersionOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getDeviceId
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getNielsenAssetId
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getStationIdOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getSubbrandOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.toNielsenAdType
import com.veltavo.adtech.sdk.nielsen.dcr.domain.toWholeSeconds
import com.veltavo.adtech.sdk.nielsen.dcr.domain.toYesNoAbbreviation
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import java.util.Date

/**
 * Poland-specific Nielsen payload builder
 */
class NielsenPayloadBuilderPL(
    private val config: NielsenDcrPluginConfig,
    private val firstPartyId: String,
    private val firstPartyIdCreationTime: String,
    private val sessid: String,
    sessionMetadata: AdTechSdk.SessionMetadata?
) {
    /**
     * Built once per builder and shared by every payload; without session metadata the device id
     * is an empty string.
     */
    private val devInfo: NielsenDeviceInfoImpl =
        NielsenDeviceInfoImpl(
            deviceId = sessionMetadata?.let { getDeviceId(it) } ?: "",
            appName = config.getApplicationNameOrDefault(),
            appVersion = config.getApplicationVersionOrDefault(),
            firstPartyId = firstPartyId,
            firstPartyIdCreationTime = firstPartyIdCreationTime
        )

    /**
     * Unlike the Denmark builder, no watermark flag is sent for ads.
     */
    fun buildAdMetadata(
        linearAdData: LinearAdData,
        adBreakType: AdBreakData.AdBreakType
    ): NielsenAdMetadataPL =
        NielsenAdMetadataPL(
            assetId = linearAdData.getNielsenAssetId(),
            adType = adBreakType.toNielsenAdType()
        )

    fun buildContentMetadata(
        videoMetadata: NielsenVideoMetadata,
        startTimestampMs: Long
    ): NielsenContentMetadataImpl {
        val isLive = videoMetadata.streamMode.isLiveContent
        // Matches only on channelAlternateId, never delineationId, and the subbrand lookup gets no
        // live flag. Without a channel map both values are empty strings; with one, the first
        // matching mapping wins and a null mapping goes to the OrDefault helpers.
        val (subbrand, stationId) = config.channelMap?.let { channelMap ->
            val channelMapping = channelMap.mappings.firstOrNull {
                it.channelId == videoMetadata.channelAlternateId
            }
            channelMap.getSubbrandOrDefault(
                channelMapping = channelMapping
            ) to channelMapping.getStationIdOrDefault()
        } ?: ("" to "")
        // For live content, the start timestamp is sent in whole seconds as and; everything else
        // sends 0.
        return NielsenContentMetadataImpl(
            type = "content",
            contentId = videoMetadata.contentId,
            dma = videoMetadata.programMetadata.program,
            title = videoMetadata.programMetadata.title,
            length = videoMetadata.programMetadata.programDuration,
            airdate = videoMetadata.airDateAsString,
            fullEpisode = videoMetadata.isFullEpisode,
            adLoadType = if (!isLive && videoMetadata.videoType != NielsenVideoMetadata.VideoType.LIVE) {
                // Dynamic ad insertion applies only when neither the stream mode nor the video
                // type marks the content as live; either one alone gives LINEAR.
                RegionalNielsenPayload.Metadata.Content.AdLoadType.DYNAMIC_AD_INSERTION
            } else {
                RegionalNielsenPayload.Metadata.Content.AdLoadType.LINEAR
            },
            subbrand = subbrand,
            stationId = stationId,
            embeddedEnabled = isLive.toYesNoAbbreviation(),
            and = if (isLive) startTimestampMs.toWholeSeconds() else 0L
        )
    }

    /**
     * playerType is AD exactly when adMetadata is passed, and timestamp is the wall clock at build
     * time, independent of position.
     */
    fun buildPayload(
        position: Long,
        event: RegionalNielsenPayload.NielsenEvent,
        contentMetadata: NielsenContentMetadataImpl,
        adMetadata: NielsenAdMetadataPL? = null
    ): NielsenPayloadPL =
        NielsenPayloadPL(
            devInfo = devInfo,
            eventType = event,
            positionMilis = position,
            sessid = sessid,
            playerType = if (adMetadata != null) {
                RegionalNielsenPayload.NielsenPayloadType.AD
            } else {
                RegionalNielsenPayload.NielsenPayloadType.CONTENT
            },
            timestamp = Date().time,
            metadata = NielsenPayloadPL.Metadata(
                contentMetadata,
                adMetadata
            )
        )
}
