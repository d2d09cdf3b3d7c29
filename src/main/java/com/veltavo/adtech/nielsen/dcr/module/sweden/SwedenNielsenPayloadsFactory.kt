/*
 * Creates per-section payload factories for Sweden. Device info is built once per factory
 * instance, and ad metadata once per build call, only for ad sections. Content metadata and the
 * timestamp are produced anew each time a returned factory makes a payload.
 */
package com.veltavo.adtech.nielsen.dcr.module.sweden

import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.nielsen.dcr.NielsenDCRConfig
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenDeviceInfoSE
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenPayloadSE
import com.veltavo.adtech.nielsen.dcr.domain.toSHA512
import com.veltavo.adtech.nielsen.dcr.module.NielsenFirstPartyId
import com.veltavo.adtech.nielsen.dcr.module.NielsenPayloadFactory
import com.veltavo.adtech.nielsen.dcr.module.NielsenSection
import com.veltavo.adtech.nielsen.dcr.module.NielsenSectionPayloadsFactory
import com.veltavo.adtech.nielsen.dcr.module.getNielsenDeviceId
import com.veltavo.adtech.nielsen.dcr.module.nielsenUserOptOut
import com.veltavo.adtech.nielsen.dcr.module.toNielsenPayloadType
import java.util.Date

internal class SwedenNielsenPayloadsFactory constructor(
        val config: NielsenDCRConfig,
        val session: SessionMetadata,
        val loadedMetadata: LoadedMetadata,
        val firstPartyId: NielsenFirstPartyId,
        val sessid: String,
): NielsenSectionPayloadsFactory {
    /**
     * Session, config and first-party id values are read once here, so every payload from this
     * instance shares the same device info.
     */
    private val devInfo: NielsenDeviceInfoSE =
            NielsenDeviceInfoSE(
                    devId = session.getNielsenDeviceId(),
                    apn = config.applicationName,
                    apv = config.appVersion,
                    uoo = session.nielsenUserOptOut,
                    fpid = firstPartyId.id,
                    fpcrtm = firstPartyId.created.toString(),
                    hemUnknown = session.user?.email?.toSHA512().orEmpty()
            )

    override fun build(
        section: NielsenSection,
        startTimestampMs: Long,
    ): NielsenPayloadFactory {
        // Ad metadata stays null for non-ad sections, so their payloads carry content metadata
        // only.
        val se =
            if (section is NielsenSection.Ad) {
                buildNielsenAdMetadataForSE(section.adState)
            } else {
                null
            }
        // Content is rebuilt on each call because program metadata arrives per call and may differ
        // between events.
        return NielsenPayloadFactory { position, event, programMetadata ->
            val content = buildNielsenContentMetadataForSE(
                    sessionMetadata = session,
                    loadedMetadata = loadedMetadata,
                    nielsenConfig = config,
                    programMetadata = programMetadata,
            )
            // The utc field is the wall-clock time in milliseconds at the moment each payload is
            // built.
            NielsenPayloadSE(
                devInfo = devInfo,
                event = event,
                position = position,
                sessid = sessid,
                type = section.toNielsenPayloadType(),
                utc = Date().time,
                metadata =
                    NielsenPayloadSE.Metadata(
                        content = content,
                        ad = se,
                    ),
            )
        }
    }
}
