/*
 * On each call, creates an event of type EventType.C whose data holds the key, latitude and
 * longitude.
 */
package sdk.app

import bo.app.aa as BrazeEvent
import bo.app.vv as EventType
import com.braze.support.nowInSecondsPrecise
import java.util.UUID
import org.json.JSONObject

internal class LocationAttributeRecorder(val key: String, val latitude: Double, val longitude: Double) : () -> Any {
    override fun invoke(): Any {
        val eventData = JSONObject()
            .put("key", key)
            .put("latitude", latitude)
            .put("longitude", longitude)
        // Each invocation stamps the current time in seconds and a fresh random UUID.
        return BrazeEvent(EventType.C, eventData, nowInSecondsPrecise(), UUID.randomUUID().toString())
    }
}
