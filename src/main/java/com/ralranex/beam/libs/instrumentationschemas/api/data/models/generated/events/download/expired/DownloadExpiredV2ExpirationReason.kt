/*
 * Closed set of reasons a download can expire; each constant's value property repeats its own name
 * as a string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadExpiredV2ExpirationReason (val value: String) {
    CONTENT("CONTENT"),
    DELETE_ALL("DELETE_ALL"),
    LICENSE("LICENSE"),
    PLAYABLE_WINDOW("PLAYABLE_WINDOW")
}
