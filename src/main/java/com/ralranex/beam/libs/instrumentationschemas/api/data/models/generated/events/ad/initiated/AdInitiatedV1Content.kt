/*
 * Carries one required editId, so input without it fails to decode.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import kotlinx.serialization.Serializable

@Serializable
class AdInitiatedV1Content(
    val editId: String,
)
