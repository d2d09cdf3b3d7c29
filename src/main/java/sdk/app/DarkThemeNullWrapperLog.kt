/*
 * Supplies a fixed log message saying that dark theme can't be applied without a themes wrapper.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal object DarkThemeNullWrapperLog : Function0<Any> {
    override fun invoke(): Any = "Cannot apply dark theme with a null themes wrapper"
}
