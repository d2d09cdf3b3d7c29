/*
 * Assembles Denmark Nielsen DCR payloads from plugin config, session identifiers and video
 * metadata. Device info is built once at construction and shared by every payload. Callers build
 * content and ad metadata separately, then pass both into buildPayload. buildPayload stamps the
 * current wall-clock time and picks AD or CONTENT from whether ad metadata is present. Subbrand
 * and station id come from the optional channel map in config.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.payload

import com.ralranex.adtech.common.Position
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenAdMetadataDK
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataImpl
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenDeviceInfoImpl
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadDK
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.sdk.nielsen.dcr.domain.applicationNameOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.applicationVersionOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.deviceId
import com.veltavo.adtech.sdk.nielsen.dcr.domain.nielsenAssetId
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getStationIdOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getSubbrandOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.isThirdPartyAd
import com.veltavo.adtech.sdk.nielsen.dcr.domain.toNielsenAdType
import com.veltavo.adtech.sdk.nielsen.dcr.domain.toWholeSeconds
import com.veltavo.adtech.sdk.nielsen.dcr.domain.toYesNoAbbreviation
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import java.util.Date

/**
 * Denmark-specific Nielsen payload builder
 */
class NielsenPayloadBuilderDK(
    private val config: NielsenDcrPluginConfig,
    private val firstPartyId: String,
    private val firstPartyIdCreationTime: String,
    private val sessid: String,
    sessionMetadata: AdTechSdk.SessionMetadata?
) {
    /**
     * Built once per builder; a null session metadata yields an empty device id.
     */
    private val devInfo: NielsenDeviceInfoImpl =
        NielsenDeviceInfoImpl(
            devId = sessionMetadata?.let { it.deviceId } ?: "",
            apn = config.applicationNameOrDefault,
            apv = config.applicationVersionOrDefault,
            fpid = firstPartyId,
            fpcrtm = firstPartyIdCreationTime
        )

    /**
     * Unlike the Poland builder, this metadata also carries the third-party ad flag taken from the
     * linear ad data.
     */
    fun buildAdMetadata(
        linearAdData: LinearAdData,
        adBreakType: AdBreakData.AdBreakType
    ): NielsenAdMetadataDK =
        NielsenAdMetadataDK(
            assetid = linearAdData.nielsenAssetId,
            type = adBreakType.toNielsenAdType(),
            isthirdpartyad = linearAdData.isThirdPartyAd
        )

    fun buildContentMetadata(
        videoMetadata: NielsenVideoMetadata,
        startTimestampMs: Long
    ): NielsenContentMetadataImpl {
        val isLive = videoMetadata.streamMode.isLiveContent()

        // For channel matching, delineationId takes precedence over channelAlternateId.
        val channelId = videoMetadata.delineationId ?: videoMetadata.channelAlternateId
        // The first mapping with a matching channelId is used. With no channel map, subbrand and
        // station id are both empty strings. With a map but no match, the OrDefault helpers supply
        // the values, and the subbrand lookup here also receives isLive.
        val (subbrand, stationId) = config.channelMap?.let { channelMap ->
            val channelMapping = channelMap.mappings.firstOrNull {
                it.channelId == channelId
            }
            channelMap.getSubbrandOrDefault(
                matchedChannelMapping = channelMapping,
                isLive = isLive
            ) to getStationIdOrDefault(channelMapping)
        } ?: ("" to "")

        // For live streams, pbstarttm is the start timestamp converted to whole seconds; otherwise
        // it is 0. islivestn encodes isLive as a yes/no abbreviation.
        return NielsenContentMetadataImpl(
            type = "content",
            assetid = videoMetadata.contentId,
            program = videoMetadata.programMetadata.program,
            title = videoMetadata.programMetadata.title,
            length = videoMetadata.programMetadata.programDuration,
            airdate = videoMetadata.airDateAsString,
            isfullepisode = videoMetadata.isFullEpisode,
            adloadtype = if (!isLive && videoMetadata.videoType != NielsenVideoMetadata.VideoType.LIVE) {
                // Chosen only when the stream mode is not live and the video type is not LIVE.
                RegionalNielsenPayload.Metadata.Content.AdLoadType.DYNAMIC_AD_INSERTION
            } else {
                // If either the stream mode or the video type is live, the ad load type is LINEAR.
                RegionalNielsenPayload.Metadata.Content.AdLoadType.LINEAR
            },
            subbrand = subbrand,
            stationId = stationId,
            islivestn = isLive.toYesNoAbbreviation(),
            pbstarttm = if (isLive) startTimestampMs.toWholeSeconds() else 0L
        )
    }

    /**
     * utc is read from the clock on each call, so payloads for the same position carry different
     * times. Content metadata is included in both payload types.
     */
    fun buildPayload(
        position: Long,
        event: RegionalNielsenPayload.NielsenEvent,
        contentMetadata: NielsenContentMetadataImpl,
        adMetadata: NielsenAdMetadataDK? = null
    ): NielsenPayloadDK =
        NielsenPayloadDK(
            devInfo = devInfo,
            event = event,
            position = Position(position),
            sessid = sessid,
            type = if (adMetadata != null) {
                // A non-null adMetadata is the only thing that makes this an AD payload.
                RegionalNielsenPayload.NielsenPayloadType.AD
            } else {
                RegionalNielsenPayload.NielsenPayloadType.CONTENT
            },
            utc = Date().time,
            metadata = NielsenPayloadDK.Metadata(
                content = contentMetadata,
                ad = adMetadata
            )
        )
}
