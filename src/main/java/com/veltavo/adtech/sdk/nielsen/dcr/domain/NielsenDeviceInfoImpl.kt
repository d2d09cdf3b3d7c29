/*
 * Serializable data holder for the five device fields that RegionalNielsenPayload.DevInfo
 * requires, with no region-specific additions.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.Serializable

/**
 * Each constructor property is written under its own name by the generated serializer.
 */
@Serializable
data class NielsenDeviceInfoImpl(override val devId: String,
                                           override val apn: String,
                                           override val apv: String,
                                           override val fpid: String,
                                           override val fpcrtm: String) : RegionalNielsenPayload.DevInfo
