/*
 * Builds the Polish content metadata for one payload from the loaded stream, a channel map and
 * program metadata. It uses the same rules as the Danish builder for the live flag, the ad load
 * type and the start time. The difference is that both channel lookups key only on the channel
 * alternate id, and the subbrand lookup gets no live flag.
 */
package com.veltavo.adtech.nielsen.dcr.module.poland

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.getDataForStreamType
import com.veltavo.adtech.nielsen.dcr.domain.poland.NielsenContentMetadataPL
import com.veltavo.adtech.nielsen.dcr.domain.toWholeSeconds
import com.veltavo.adtech.nielsen.dcr.domain.toYesNoAbbreviation
import com.veltavo.adtech.nielsen.dcr.module.nielsenAirDate
import com.veltavo.adtech.nielsen.dcr.module.nielsenIsFullEpisode

internal fun buildNielsenContentMetadataForPL(
    loadedMetadata: LoadedMetadata,
    startTimestampMs: Long,
    channelMap: ChannelMap,
    programMetadata: NielsenProgramMetadata,
): NielsenContentMetadataPL {
    // Any stream type other than VOD counts as live; this sets islivestn and decides whether
    // pbstarttm carries the timestamp or 0.
    val isLiveContent = loadedMetadata.streamType != StreamType.VOD
    // Only VOD streams that are not live videos use dynamic ad insertion
    val adLoadType = if (
        loadedMetadata.streamType == StreamType.VOD &&
        loadedMetadata.videoMetadata.videoType != VideoMetadata.VideoType.LIVE
    ) {
        RegionalNielsenPayload.Metadata.Content.AdLoadType.DYNAMIC_AD_INSERTION
    } else {
        // LINEAR is reached for every non-VOD stream and for VOD whose video type is LIVE; in the
        // latter case isLiveContent stays false.
        RegionalNielsenPayload.Metadata.Content.AdLoadType.LINEAR
    }
    return with(loadedMetadata.videoMetadata) {
        // Components are taken by position, so genre fills program and program fills title.
        val (genre, program, totalLength) = programMetadata.getDataForStreamType(
            loadedMetadata,
        )
        NielsenContentMetadataPL(
            assetid = loadedMetadata.videoId,
            type = "content",
            program = genre,
            title = program,
            length = totalLength,
            subbrand = channelMap.getSubbrandOrDefault(
                delineationId = channelAlternateId,
            ),
            stationId = channelMap.getStationIdOrDefault(
                delineationId = channelAlternateId,
            ),
            airdate = nielsenAirDate,
            isfullepisode = loadedMetadata.nielsenIsFullEpisode,
            adloadtype = adLoadType,
            islivestn = isLiveContent.toYesNoAbbreviation(),
            pbstarttm = if (isLiveContent) startTimestampMs.toWholeSeconds() else 0,
        )
    }
}
