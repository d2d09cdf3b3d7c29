/*
 * Wraps each emitted Long in a Triple with the stored user id and timestamp.
 */
package app.events2

import io.reactivex.functions.Function

internal class SessionTimeoutMapper(private val userId: String, private val timestamp: Long) : Function<Any, Any> {
    override fun apply(o: Any): Any = Triple(userId, timestamp, o as Long)
}
