/*
 * Supplies a fixed warning saying that more than 12 ephemeral or graylisted events were given and
 * only the first 12 are used.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal object TooManyEventsLog : Function0<Any> {
    override fun invoke(): Any = "More than 12 ephemeral/graylisted events detected. Only using first 12 events. Please truncate this list!"
}
