package sdk.app

import kotlin.jvm.functions.Function0

internal class ReeligibilityUpdateLog(
    private val triggeredAction: TriggeredActionData,
    private val time: Long
) : Function0<Any> {
    override fun invoke(): Any {
        // Like the retrieval log, the cast runs only when the message is built.
        return "Updating re-eligibility for action Id ${(triggeredAction as TemplatedTriggeredAction).id} to time $time."
    }
}
