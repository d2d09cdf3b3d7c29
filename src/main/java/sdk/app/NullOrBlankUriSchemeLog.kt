/*
 * Supplies a fixed log message for a Uri scheme that is null or blank.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal object NullOrBlankUriSchemeLog : Function0<Any> {
    override fun invoke(): Any = "Null or blank Uri scheme."
}
