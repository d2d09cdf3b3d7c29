/*
 * Supplies a fixed log message for a button click that isn't logged because it has no trigger id.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal object NullTriggerIdLog : Function0<Any> {
    override fun invoke(): Any = "Trigger id not found (this is expected for test sends). Not logging button click."
}
