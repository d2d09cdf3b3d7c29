/*
 * Builds a log message naming a geofence that is being added to local storage.
 */
package sdk.app

import com.braze.models.BrazeGeofence
import kotlin.jvm.functions.Function0

internal class AddGeofenceLog(val geofence: BrazeGeofence) : Function0<Any> {
    override fun invoke(): Any = "Adding new geofence to local storage: $geofence"
}
