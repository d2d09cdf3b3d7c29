/*
 * Builds a log message naming an id that is being removed from the re-eligibility list.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal class DeleteOutdatedReeligibilityLog(private val id: String) : Function0<Any> {
    override fun invoke(): Any {
        return "Deleting outdated id $id from re-eligibility list."
    }
}
