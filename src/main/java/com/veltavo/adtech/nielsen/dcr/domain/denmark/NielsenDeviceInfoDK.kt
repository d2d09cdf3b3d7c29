package com.veltavo.adtech.nielsen.dcr.domain.denmark

import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import kotlinx.serialization.Serializable

/**
 * Device info of the Danish and Polish payloads: device, app name and version, and the
 * first-party id with its creation time.
 */
@Serializable
data class NielsenDeviceInfoDK(
    override val devId: String,
    override val apn: String,
    override val apv: String,
    val fpid: String,
    val fpcrtm: String
) : RegionalNielsenPayload.DevInfo
