/*
 * Defines the device block of the SE Nielsen payload as a kotlinx-serializable class that fulfils
 * the shared RegionalNielsenPayload.DevInfo contract.
 */
package com.veltavo.adtech.nielsen.dcr.domain.sweden

import com.veltavo.adtech.nielsen.dcr.domain.BooleanAsStringSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * uoo is encoded through BooleanAsStringSerializer, and hemUnknown is written under the key
 * hem_unknown; every other property uses its own name as the key.
 */
@Serializable
internal class NielsenDeviceInfoSE(
    override val devId: String,
    override val apn: String,
    override val apv: String,
    @Serializable(with = BooleanAsStringSerializer::class)
    val uoo: Boolean,
    val fpid: String,
    val fpcrtm: String,
    @SerialName("hem_unknown")
    val hemUnknown: String
) : RegionalNielsenPayload.DevInfo
