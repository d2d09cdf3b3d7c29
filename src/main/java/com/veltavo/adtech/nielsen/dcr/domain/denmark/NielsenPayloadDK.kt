/*
 * Builds a serializable regional Nielsen payload whose device info and metadata use DK-specific
 * types.
 */
package com.veltavo.adtech.nielsen.dcr.domain.denmark

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.nielsen.dcr.domain.LongAsStringSerializer
import com.veltavo.adtech.nielsen.dcr.domain.PositionAsStringWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import kotlinx.serialization.Serializable

/**
 * position and utc are encoded with the custom serializers named in their annotations instead of
 * the default encoding, so changing either field's type means changing its serializer too.
 */
@Serializable
internal data class NielsenPayloadDK(
    override val devInfo: NielsenDeviceInfoDK,
    override val event: RegionalNielsenPayload.NielsenEvent,
    @Serializable(PositionAsStringWholeSecondsSerializer::class)
    override val position: Playback.Position,
    override val sessid: String,
    override val type: RegionalNielsenPayload.NielsenPayloadType,
    @Serializable(LongAsStringSerializer::class)
    override val utc: Long,
    override val metadata: Metadata
) : RegionalNielsenPayload {

    /**
     * ad is nullable, so a payload can carry content metadata with no ad metadata.
     */
    @Serializable
    data class Metadata(
        override val content: NielsenContentMetadataDK,
        override val ad: NielsenAdMetadataDK?
    ) : RegionalNielsenPayload.Metadata
}
