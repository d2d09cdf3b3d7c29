/*
 * Turns a framework name and creative URL into a JSON ad definition string.
 */
package com.veltavo.adtech.sdk.brightline.mapper

import com.veltavo.adtech.sdk.brightline.models.SerializedBrightLineAdPayload
import kotlinx.serialization.json.Json

internal fun makeBrightLineAdDefinition(apiFramework: String, creative: String): String {
    val serializedAd = SerializedBrightLineAdPayload(
        apiFramework = apiFramework,
        companion = SerializedBrightLineAdPayload.CompanionData(
            url = creative
        )
    )
    // With the default Json instance, ("brightline", "u") encodes compactly as
    // {"apiFramework":"brightline","companion":{"url":"u"}}.
    return Json.encodeToString(SerializedBrightLineAdPayload.serializer(), serializedAd)
}
