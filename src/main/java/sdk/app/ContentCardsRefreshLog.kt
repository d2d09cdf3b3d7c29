/*
 * Supplies a fixed log message about a Content Card refresh requested on session creation.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal object ContentCardsRefreshLog : Function0<Any> {
    override fun invoke(): Any = "Requesting Content Card refresh on session created event due to configuration."
}
