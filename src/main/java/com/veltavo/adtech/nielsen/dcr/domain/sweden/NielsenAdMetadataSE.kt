/*
 * Ad metadata payload for the Nielsen regional interface, written with kotlinx.serialization.
 * Length goes through DurationAsStringWholeSecondsSerializer, and adidx is written as one
 * position/total string by NielsenAdIdxSerializer.
 */
package com.veltavo.adtech.nielsen.dcr.domain.sweden

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.nielsen.dcr.domain.DurationAsStringWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.YesNo
import kotlinx.serialization.Serializable

@Serializable
data class NielsenAdMetadataSE(
    override val type: RegionalNielsenPayload.Metadata.Ad.AdType?,
    override val assetid: String,
    @Serializable(with = DurationAsStringWholeSecondsSerializer::class) val length: Playback.Duration,
    val isprogrammatic: YesNo,
    val adplatformorigin: String,
    val adidx: AdIdx,
) : RegionalNielsenPayload.Metadata.Ad {

    /**
     * adIndex is stored zero-based, and only toString adds one, so AdIdx(0, 3) is written as
     * "1/3".
     */
    @Serializable(with = NielsenAdIdxSerializer::class)
    data class AdIdx(val adIndex: Int, val totalAds: Int) {
        // One-based position followed by the total, e.g. "1/3"
        override fun toString(): String = "${adIndex.inc()}/$totalAds"
    }

}
