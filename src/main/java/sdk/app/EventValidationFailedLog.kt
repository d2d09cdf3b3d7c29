/*
 * Builds a log message naming an event that is dropped because its validation failed.
 */
package sdk.app

import bo.app.oy as TrackableEvent
import kotlin.jvm.functions.Function0

internal class EventValidationFailedLog(private val event: TrackableEvent) : Function0<Any> {
    override fun invoke(): Any = "Not processing event after validation failed: $event"
}
