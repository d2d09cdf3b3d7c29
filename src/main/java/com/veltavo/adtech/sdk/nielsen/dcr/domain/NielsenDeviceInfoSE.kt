/*
 * Serializable device info that carries the five shared DevInfo fields plus two extra fields, uoo
 * and hemUnknown, which other DevInfo implementations may lack.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.domain

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class NielsenDeviceInfoSE(override val devId: String,
                                         override val apn: String,
                                         override val apv: String,
                                         override val fpid: String,
                                         override val fpcrtm: String,
                                         @Serializable(BooleanAsStringSerializer::class)
                                         val uoo: Boolean,
                                         @SerialName("hem_unknown") val hemUnknown: String) : RegionalNielsenPayload.DevInfo
