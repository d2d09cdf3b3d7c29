package app.events2

import io.reactivex.functions.Function as o_2

internal class SessionTimeoutMapper(private val userId: String, private val timestamp: Long) : o_2<Any, Any> {
    /**
     * The input must be a Long, or the cast throws.
     */
    override fun apply(o: Any): Any = Triple(userId, timestamp, o as Long)
}
