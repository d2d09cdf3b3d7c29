/*
 * Serializable content reference for a V2 download state-change, holding one edit id.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import kotlinx.serialization.Serializable

@Serializable
class DownloadStateChangedV2Content(
    val editId: String
)
