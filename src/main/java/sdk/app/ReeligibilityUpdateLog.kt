/*
 * Builds a log message giving a triggered action's a value and its new re-eligibility time.
 */
package sdk.app

import bo.app.he0 as TemplatedTriggeredAction
import bo.app.uz as TriggeredActionData
import kotlin.jvm.functions.Function0

internal class ReeligibilityUpdateLog(
    private val triggeredAction: TriggeredActionData,
    private val time: Long
) : Function0<Any> {
    override fun invoke(): Any {
        // The cast runs only when the message is built, and it throws ClassCastException there if
        // the data has another type.
        return "Updating re-eligibility for action Id ${(triggeredAction as TemplatedTriggeredAction).a} to time $time."
    }
}
