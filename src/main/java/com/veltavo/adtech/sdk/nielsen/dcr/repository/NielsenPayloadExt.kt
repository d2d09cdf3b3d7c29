/*
 * Serializes the regional payload variants to JSON strings through one shared Json instance built
 * when the file loads. toJson picks the serializer that matches the payload's runtime class.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.repository

import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadDK
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadPL
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenPayloadSE
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

private val format = Json {
    configureJson(this)
}

private fun configureJson(builder: JsonBuilder): Unit = with(builder) {
    // Properties that still hold their declared default values are left out of the encoded JSON.
    encodeDefaults = false
}

internal fun RegionalNielsenPayload.toJson() = when (this) {
    is NielsenPayloadDK -> format.encodeToString(NielsenPayloadDK.serializer(), this)
    is NielsenPayloadPL -> format.encodeToString(NielsenPayloadPL.serializer(), this)
    is NielsenPayloadSE -> format.encodeToString(NielsenPayloadSE.serializer(), this)
    else -> throw IllegalArgumentException(
        "Cannot serialize unsupported Nielsen Payload implementation: " +
                "${this::class.simpleName}"
    )
}
