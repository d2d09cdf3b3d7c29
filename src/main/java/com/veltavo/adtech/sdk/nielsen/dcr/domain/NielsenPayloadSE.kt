/*
 * Serializable implementation of RegionalNielsenPayload that carries NielsenDeviceInfoSE and
 * SE-specific content and ad metadata. Two fields swap default encoding for string forms: position
 * goes through PositionAsStringWholeSecondsSerializer and utc through LongAsStringSerializer.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload.NielsenEvent
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload.NielsenPayloadType
import com.ralranex.adtech.common.Position
import kotlinx.serialization.Serializable

@Serializable
data class NielsenPayloadSE(
    override val devInfo: NielsenDeviceInfoSE,
    override val event: NielsenEvent,
    @Serializable(PositionAsStringWholeSecondsSerializer::class)
    override val position: Position,
    override val sessid: String,
    override val type: NielsenPayloadType,
    @Serializable(LongAsStringSerializer::class)
    override val utc: Long,
    override val metadata: Metadata
) : RegionalNielsenPayload {

    /**
     * The ad field defaults to null, so content-only metadata can be built without an ad section.
     */
    @Serializable
    data class Metadata(
        override val content: NielsenContentMetadataSE,
        override val ad: NielsenAdMetadataSE? = null
    ) : RegionalNielsenPayload.Metadata
}
