/*
 * Produces Danish Nielsen payloads for one loaded stream. Device info is fixed once per factory,
 * and each call to build returns a payload factory for one section. That payload factory rebuilds
 * content metadata on every invocation from the current playback position and program metadata. Ad
 * metadata is computed once per section, and only for ad sections. A load time is held per section
 * and shared by all payloads built from it.
 */
package com.veltavo.adtech.nielsen.dcr.module.denmark

import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.nielsen.dcr.NielsenDCRConfig
import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap
import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenDeviceInfoDK
import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenPayloadDK
import com.veltavo.adtech.nielsen.dcr.module.NielsenFirstPartyId
import com.veltavo.adtech.nielsen.dcr.module.NielsenPayloadFactory
import com.veltavo.adtech.nielsen.dcr.module.NielsenSection
import com.veltavo.adtech.nielsen.dcr.module.NielsenSectionPayloadsFactory
import com.veltavo.adtech.nielsen.dcr.module.getNielsenDeviceId
import com.veltavo.adtech.nielsen.dcr.module.toNielsenPayloadType
import java.util.Date

internal class DenmarkNielsenPayloadsFactory(
    private val config: NielsenDCRConfig,
    session: SessionMetadata,
    private val loadedMetadata: LoadedMetadata,
    firstPartyId: NielsenFirstPartyId,
    private val sessid: String,
) : NielsenSectionPayloadsFactory {

    /**
     * Built once at construction, so every payload from this factory shares the same device and
     * first-party id values.
     */
    private val devInfo = NielsenDeviceInfoDK(
        devId = session.getNielsenDeviceId(),
        apn = config.applicationName,
        apv = config.appVersion,
        fpid = firstPartyId.id,
        fpcrtm = firstPartyId.created.toString(),
    )

    override fun build(
        section: NielsenSection,
        startTimestampMs: Long,
    ): NielsenPayloadFactory {
        // This is null for any section that is not NielsenSection.Ad, so payloads for those
        // sections carry no ad metadata.
        val nielsenAdMetadataSegment = (section as? NielsenSection.Ad)?.let {
            buildNielsenAdMetadataForDK(
                it.adState,
            )
        }
        // takeIf treats zero or negative timestamps as absent; for example, 0 leaves loadTimeMs
        // null until the first payload fills it.
        var loadTimeMs: Long? = startTimestampMs.takeIf { it > 0 }

        return NielsenPayloadFactory { playbackPosition, eventType, programMetadata ->
            // Without a start timestamp, the first playback position is used and kept for later payloads
            val nonNullLoadTimeMs = loadTimeMs ?: playbackPosition.toMilliseconds().also { loadTimeMs = it }
            val nielsenContentMetadataSegment = buildNielsenContentMetadataForDK(
                loadedMetadata = loadedMetadata,
                startTimestampMs = nonNullLoadTimeMs,
                channelMap = config.channelMap ?: ChannelMap.empty,
                programMetadata = programMetadata,
            )
            // utc is read as each payload is built, so it is the wall-clock time in milliseconds
            // at that moment, not the section start.
            NielsenPayloadDK(
                devInfo = devInfo,
                event = eventType,
                position = playbackPosition,
                sessid = sessid,
                type = section.toNielsenPayloadType(),
                utc = Date().time,
                metadata = NielsenPayloadDK.Metadata(
                    content = nielsenContentMetadataSegment,
                    ad = nielsenAdMetadataSegment,
                ),
            )
        }
    }
}
