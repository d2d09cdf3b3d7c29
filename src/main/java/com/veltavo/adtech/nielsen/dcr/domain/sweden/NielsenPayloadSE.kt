/*
 * Builds the serializable SE payload by narrowing RegionalNielsenPayload's device and metadata
 * types to SE classes, so encoding nests a NielsenDeviceInfoSE and a Metadata object inside one
 * document.
 */
package com.veltavo.adtech.nielsen.dcr.domain.sweden

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.nielsen.dcr.domain.LongAsStringSerializer
import com.veltavo.adtech.nielsen.dcr.domain.PositionAsStringWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import kotlinx.serialization.Serializable

/**
 * position and utc are encoded through PositionAsStringWholeSecondsSerializer and
 * LongAsStringSerializer instead of the default serializers for their types.
 */
@Serializable
internal class NielsenPayloadSE(
    override val devInfo: NielsenDeviceInfoSE,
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
     * content must always be supplied, while ad may be null; how a null ad appears in the output
     * depends on the Json configuration used to encode it.
     */
    @Serializable
    internal class Metadata(
        override val content: NielsenContentMetadataSE,
        override val ad: NielsenAdMetadataSE?
    ) : RegionalNielsenPayload.Metadata
}
