/*
 * Runs one of two actions chosen by kind. Kind 0 builds a multi-line error message for a failed
 * event publish from the event name and the request error fields. Any other kind dispatches a
 * SetIdentityAction with the argument string to an identity store and returns Unit.
 */
package app.events2

import app.session.IdentityStore
import app.session.SetIdentityAction
import com.permutive.android.common.model.RequestError
import event.TrackedEvent

class PublishErrorMessage(private val kind: Int, private val target: Any, private val argument: Any) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val trackedEvent = target as TrackedEvent
                val requestError = argument as RequestError
                val reason = requestError.a
                val value = requestError.b
                // trimIndent strips the shared leading whitespace from the block, so each field
                // line prints flush left after the header line.
                return "Error publishing event with name \"${trackedEvent.name}\":\n" + """
                RequestId: $reason
                Code: ${value.b}
                Status: ${value.a}
                Message: ${value.c}
                Docs: ${value.e}
                Cause: ${value.d}
        """.trimIndent()
            }
            else -> {
                val identityStore = target as IdentityStore
                identityStore.dispatch(SetIdentityAction(identityStore, argument as String))
            }
        }
        return Unit
    }
}
