/*
 * Holds a serializable Nielsen payload for the PL variant that fills the RegionalNielsenPayload
 * contract with concrete device, content and ad metadata types.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.ralranex.adtech.common.Position
import kotlinx.serialization.Serializable

/**
 * position and utc are encoded by the custom serializers named on those properties instead of the
 * default serializers.
 */
@Serializable
data class NielsenPayloadPL(
    override val devInfo: NielsenDeviceInfoImpl,
    override val event: RegionalNielsenPayload.NielsenEvent,
    @Serializable(with = PositionAsStringWholeSecondsSerializer::class)
    override val position: Position,
    override val sessid: String,
    override val type: RegionalNielsenPayload.NielsenPayloadType,
    @Serializable(with = LongAsStringSerializer::class)
    override val utc: Long,
    override val metadata: Metadata): RegionalNielsenPayload {

    /**
     * ad defaults to null, so content-only metadata can be built or decoded without an ad field.
     */
    @Serializable
    data class Metadata(
        override val content: NielsenContentMetadataImpl,
        override val ad: NielsenAdMetadataPL? = null
    ) : RegionalNielsenPayload.Metadata
}
