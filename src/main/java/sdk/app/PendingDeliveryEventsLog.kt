/*
 * Builds a log message listing the events that are re-added to storage, formatted with
 * List.toString.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal class PendingDeliveryEventsLog(private val events: List<*>) : Function0<Any> {
    override fun invoke(): Any = "Re-adding PDEs to storage: $events"
}
