// Stand-in for the Mux Core SDK's data model (video-analytics vendor SDK, not served), under the
// minified names the tracker uses: each model is a map of Mux's short field keys to text values that
// the core copies into every beacon it sends.
package zm

/** A set of beacon fields. */
open class QueryData {
    val values: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    fun put(key: String, value: String) { values[key] = value }

    /** Same as [put]. */
    fun d(key: String, value: String) = put(key, value)

    operator fun get(key: String): String? = values[key]
}

/** Player-level fields the customer sets (environment key, player name, page type ...). */
class CustomerPlayerData : QueryData()

/** Fields the player reports about itself (position, source size, state ...). */
class l_2 : QueryData()

/** The customer's video fields. */
class ChapterProgressFunction : QueryData()

/** The customer's view fields. */
class ProcessStepFunction : QueryData()

/** The customer's custom dimensions (c1, c2, ...). */
class CustomData : QueryData()

/** The fields of one error. */
class ErrorMetadata : QueryData()

/** The fields of one network request, as the bandwidth events report it. */
class BandwidthData : QueryData() {
    /** Records the moment the request started. */
    fun markStarted() = put("qrpst", System.currentTimeMillis().toString())

    fun putHeaders(headers: java.util.Hashtable<String, String>?) {
        headers?.forEach { (name, value) -> if (name.isNotEmpty()) put("qrphe_$name", value) }
    }
}

/** All customer data of a view. */
class TvContractHelper(
    var playerData: CustomerPlayerData,
    var videoData: ChapterProgressFunction,
    var viewData: ProcessStepFunction,
) {
    var customData: CustomData = CustomData()
    val metadata: QueryData = QueryData()
}
