/*
 * Supplies a fixed log message saying that automatic ADM registration is turned off.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal object AdmAutoRegistrationDisabledLog : Function0<Any> {
    override fun invoke(): Any = "Automatic ADM registration not enabled in configuration. Braze will not register for ADM."
}
