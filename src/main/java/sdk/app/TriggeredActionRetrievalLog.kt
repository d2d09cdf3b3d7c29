/*
 * Builds a log message for reading a templated triggered action from local storage.
 */
package sdk.app

import bo.app.he0 as TemplatedTriggeredAction
import bo.app.je0 as StoredTemplatedTriggeredAction
import bo.app.uz as TriggeredActionData
import kotlin.jvm.functions.Function0

internal class TriggeredActionRetrievalLog(triggeredAction: StoredTemplatedTriggeredAction) : Function0<Any> {
    /**
     * Kept under the broader TriggeredActionData type; invoke casts it to TemplatedTriggeredAction
     * to read a, and throws ClassCastException if it is not one.
     */
    private val triggeredAction: TriggeredActionData = triggeredAction

    override fun invoke(): Any {
        return "Retrieving templated triggered action id ${(triggeredAction as TemplatedTriggeredAction).a} from local storage."
    }
}
