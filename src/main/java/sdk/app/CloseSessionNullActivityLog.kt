/*
 * Supplies a fixed log message for an attempt to close a session with a null activity.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal object CloseSessionNullActivityLog : Function0<Any> {
    override fun invoke(): Any = "Cannot close session with null activity."
}
