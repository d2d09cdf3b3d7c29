/*
 * Builds a log message naming the push id whose delivery logging failed.
 */
package sdk.app

import kotlin.jvm.functions.Function0

internal class PushDeliveryErrorLog(private val pushId: String) : Function0<Any> {
    override fun invoke(): Any = "Error logging Push Delivery $pushId"
}
