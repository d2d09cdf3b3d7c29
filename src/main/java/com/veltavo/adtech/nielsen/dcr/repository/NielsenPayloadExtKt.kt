/*
 * Serializes regional Nielsen payloads to JSON, which the repository then URL-encodes into the
 * event request. Each supported subtype is encoded with its own generated serializer through one
 * shared Json instance.
 */
package com.veltavo.adtech.nielsen.dcr.repository

import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenPayloadDK
import com.veltavo.adtech.nielsen.dcr.domain.poland.NielsenPayloadPL
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenPayloadSE
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

/**
 * With explicitNulls set to false, null properties are left out of the JSON instead of being
 * written as null.
 */
@OptIn(ExperimentalSerializationApi::class)
private val format = Json { explicitNulls = false }

/**
 * DK, PL and SE payloads serialize; any other subtype throws, which sendNielsenEvent catches and
 * drops.
 */
internal fun RegionalNielsenPayload.toJson(): String = when (this) {
    is NielsenPayloadDK -> format.encodeToString(NielsenPayloadDK.serializer(), this)
    is NielsenPayloadPL -> format.encodeToString(NielsenPayloadPL.serializer(), this)
    is NielsenPayloadSE -> format.encodeToString(NielsenPayloadSE.serializer(), this)
    else -> throw IllegalArgumentException("Cannot serialize unsupported Nielsen Payload implementation.")
}
