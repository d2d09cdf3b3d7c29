// Stand-in for the audience-segmentation SDK's stored event (an internal of the vendor SDK in no
// file): one row of the events table. permutiveId is the server's id once the event is sent,
// "UNPUBLISHED" before, "INVALID" when the server refused it.
package entity

import java.util.Date

data class EventEntity(
    val id: Long,
    val userId: String?,
    val name: String?,
    val time: Date,
    val sessionId: String?,
    val visitId: String?,
    val segments: List<Int>,
    val properties: Map<String, Any>,
    val permutiveId: String?
)
