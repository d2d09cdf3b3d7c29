package sdk.app

import kotlin.jvm.functions.Function0

internal class TriggeredActionRetrievalLog(triggeredAction: StoredTemplatedTriggeredAction) : Function0<Any> {
    private val triggeredAction: TriggeredActionData = triggeredAction

    override fun invoke(): Any {
        // The cast happens on invoke; a non-templated action throws ClassCastException here.
        return "Retrieving templated triggered action id ${(triggeredAction as TemplatedTriggeredAction).id} from local storage."
    }
}
