/*
 * Holds Danish content metadata that kotlinx.serialization encodes, with length and pbstarttm
 * written through custom serializers instead of the default encoding.
 */
package com.veltavo.adtech.nielsen.dcr.domain.denmark

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.nielsen.dcr.domain.DurationAsStringWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.LongAsStringWithZeroAsEmptyStringSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.YesNoAbbreviation
import kotlinx.serialization.Serializable

@Serializable
data class NielsenContentMetadataDK(
    override val type: String,
    override val assetid: String,
    override val program: String,
    override val title: String,
    @Serializable(with = DurationAsStringWholeSecondsSerializer::class)
    override val length: Playback.Duration,
    val airdate: String,
    val isfullepisode: YesNoAbbreviation,
    val adloadtype: RegionalNielsenPayload.Metadata.Content.AdLoadType,
    val subbrand: String,
    val stationId: String,
    val islivestn: YesNoAbbreviation,
    @Serializable(with = LongAsStringWithZeroAsEmptyStringSerializer::class)
    val pbstarttm: Long,
) : RegionalNielsenPayload.Metadata.Content
