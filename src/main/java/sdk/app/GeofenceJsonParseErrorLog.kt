/*
 * Builds a log message holding the geofence JSON that threw a JSONException while being
 * deserialized.
 */
package sdk.app

import kotlin.jvm.functions.Function0
import org.json.JSONObject

internal class GeofenceJsonParseErrorLog(private val json: JSONObject) : Function0<Any> {
    override fun invoke(): Any = "Failed to deserialize geofence Json due to JSONException: $json"
}
