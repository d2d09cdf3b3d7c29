// Stand-in for the audience-segmentation SDK's event-tracking request and answer (vendor SDK, not
// served by a registry).
package com.permutive.android.event.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class TrackEventBody(val name: String, val time: Long, val sessionId: String?, val properties: JsonObject)

@Serializable
data class TrackEventResponse(val id: String)
