/*
 * Supplies a fixed log message for a failed quiet method invocation.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal object InvokeMethodFailedLog : Function0<Any> {
    override fun invoke(): Any = "Failed invokeMethodQuietly"
}
