// Stand-in for the Mux Core SDK's data models (vendor SDK, served by no registry), under the names the
// player's Mux tracker calls: each is a set of short keys and string values that goes into a beacon.
package zm

import metrics.ProgressEventMapper
import java.util.Hashtable
import org.json.JSONObject

/** Keys and values of one part of a beacon, in the order they were set. */
open class QueryData {
    private val values = LinkedHashMap<String, String>()

    fun put(key: String, value: String) {
        values[key] = value
    }

    operator fun get(key: String): String? = values[key]

    /** Every key and value, for the beacon. */
    fun entries(): Map<String, String> = LinkedHashMap(values)
}

/** The content: id, title, series, duration, stream type, CDN, source URL ... */
class ChapterProgressFunction : QueryData()

/** The playback session: its id and DRM type. */
class ProcessStepFunction : QueryData()

/** The app's own dimensions (c1 ... c12). */
class CustomData : QueryData()

/** The player's state when an event happened, read from the tracker. */
class l_2 : QueryData() {
    fun d(key: String, value: String) = put(key, value)
}

/** An error's code, message, context and severity. */
class ErrorMetadata : QueryData()

/** One network request of the player: what was loaded, from where, when and how it ended. */
class BandwidthData : QueryData() {
    /** Notes when this record was started, so its age can be told from the request's own times. */
    fun markStarted() = put("request_marked_at", System.currentTimeMillis().toString())

    /** The response headers, kept as one JSON object. */
    fun putHeaders(headers: Hashtable<String, String>?) {
        headers?.let { put("request_response_headers", JSONObject(it as Map<*, *>).toString()) }
    }
}

/** All the app's data for a view: player, content, session and its own dimensions. */
class TvContractHelper(
    var metadata: ProgressEventMapper,
    var videoData: ChapterProgressFunction,
    var viewData: ProcessStepFunction,
) {
    var customData: CustomData = CustomData()
}
