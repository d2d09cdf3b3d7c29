/*
 * Holds a regional Nielsen payload's content metadata as an immutable serializable value
 * implementing its Content interface; length and pbstarttm are encoded through the custom
 * serializers named on them.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.ralranex.adtech.common.Duration
import kotlinx.serialization.Serializable

/**
 * The generated serializer includes the non-overridden fields such as airdate and stationId, not
 * only the interface members.
 */
@Serializable
data class NielsenContentMetadataImpl(
    override val type: String,
    override val assetid: String,
    override val program: String,
    override val title: String,

    @Serializable(
        with = DurationAsStringWholeSecondsSerializer::class
    )
    override val length: Duration,
    val airdate: String,
    val isfullepisode: YesNoAbbreviation,
    val adloadtype: RegionalNielsenPayload.Metadata.Content.AdLoadType,
    val subbrand: String,
    val stationId: String,
    val islivestn: YesNoAbbreviation,

    @Serializable(
        with = LongAsStringWithZeroAsEmptyStringSerializer::class
    )
    val pbstarttm: Long
) : RegionalNielsenPayload.Metadata.Content
