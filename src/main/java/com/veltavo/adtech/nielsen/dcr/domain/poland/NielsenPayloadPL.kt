/*
 * Holds the Poland variant of a Nielsen payload as kotlinx.serialization data, filling
 * RegionalNielsenPayload with Polish device info and content metadata while sharing the common
 * event, type and ad metadata types.
 */
package com.veltavo.adtech.nielsen.dcr.domain.poland

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.nielsen.dcr.domain.LongAsStringSerializer
import com.veltavo.adtech.nielsen.dcr.domain.NielsenAdMetadataDefault
import com.veltavo.adtech.nielsen.dcr.domain.PositionAsStringWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import kotlinx.serialization.Serializable

/**
 * The position and utc fields are not left to the generated defaults but go through the named
 * string serializers.
 */
@Serializable
internal data class NielsenPayloadPL(
    override val devInfo: NielsenDeviceInfoPL,
    override val event: RegionalNielsenPayload.NielsenEvent,
    @Serializable(with = PositionAsStringWholeSecondsSerializer::class)
    override val position: Playback.Position,
    override val sessid: String,
    override val type: RegionalNielsenPayload.NielsenPayloadType,
    @Serializable(with = LongAsStringSerializer::class)
    override val utc: Long,
    override val metadata: Metadata,
) : RegionalNielsenPayload {

    /**
     * The ad field is nullable, so a Metadata value can hold content metadata with no ad.
     */
    @Serializable
    data class Metadata(
        override val content: NielsenContentMetadataPL,
        override val ad: NielsenAdMetadataDefault?,
    ) :
        RegionalNielsenPayload.Metadata
}
