/*
 * Serializable ad metadata with a required asset id, a length encoded through a custom duration
 * serializer, a programmatic flag, a platform origin and the ad's position in its break.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.ralranex.adtech.common.Duration
import kotlinx.serialization.Serializable

@Serializable
data class NielsenAdMetadataSE(
    override val type: RegionalNielsenPayload.Metadata.Ad.AdType?,
    override val assetid: String,
    @Serializable(with = DurationAsStringWholeSecondsSerializer::class)
    val length: Duration,
    val isprogrammatic: YesNo,
    val adplatformorigin: String,
    val adidx: AdIdx
) : RegionalNielsenPayload.Metadata.Ad {

    /**
     * adIndex counts from zero, so AdIdx(0, 3) prints as 1/3; serialization goes through
     * NielsenAdIdxSerializer.
     */
    @Serializable(with = NielsenAdIdxSerializer::class)
    data class AdIdx(val adIndex: Int, val totalAds: Int) {
        // One-based position, e.g. "1/3"
        override fun toString(): String = "${adIndex + 1}/$totalAds"
    }
}
