/*
 * Serializable ad definition: a framework name plus a nested companion holding the creative URL.
 */
package com.veltavo.adtech.sdk.brightline.models

import kotlinx.serialization.Serializable

@Serializable
internal data class SerializedBrightLineAdPayload(
    val apiFramework: String,
    val companion: CompanionData
) {
    @Serializable
    data class CompanionData(val url: String)
}
