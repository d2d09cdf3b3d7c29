/*
 * Supplies a fixed log message for server config that could not be saved to shared preferences.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal object ServerConfigPersistFailLog : Function0<Any> {
    override fun invoke(): Any = "Could not persist server config to shared preferences."
}
