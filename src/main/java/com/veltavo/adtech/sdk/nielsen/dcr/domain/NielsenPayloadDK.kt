/*
 * Defines a kotlinx-serializable Nielsen payload whose fields implement the RegionalNielsenPayload
 * contract, with position and utc passed through custom string serializers.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.ralranex.adtech.common.Position
import kotlinx.serialization.Serializable

@Serializable
data class NielsenPayloadDK(
    override val devInfo: NielsenDeviceInfoImpl,
    override val event: RegionalNielsenPayload.NielsenEvent,
    @Serializable(with = PositionAsStringWholeSecondsSerializer::class) override val position: Position,
    override val sessid: String,
    override val type: RegionalNielsenPayload.NielsenPayloadType,
    @Serializable(with = LongAsStringSerializer::class) override val utc: Long,
    override val metadata: Metadata
) : RegionalNielsenPayload {

    /**
     * Since ad defaults to null, decoding succeeds when the ad field is absent, leaving only
     * content metadata.
     */
    @Serializable
    data class Metadata(
        override val content: NielsenContentMetadataImpl,
        override val ad: NielsenAdMetadataDK? = null
    ) : RegionalNielsenPayload.Metadata
}
