// Stand-in for the audience-segmentation SDK's tracked event (an internal of the vendor SDK in no
// file): a stored event on its way to the event server.
package event

import java.util.Date

data class TrackedEvent(val id: Long, val name: String, val time: Date, val sessionId: String?, val properties: Map<String, Any>)
