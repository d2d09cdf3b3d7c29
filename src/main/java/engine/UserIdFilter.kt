/*
 * Predicate that keeps a cached pair only when its first element equals the given user's id.
 */
package engine

import app.events2.UserIdAndSessionId

internal class UserIdFilter(private val userIdAndSessionId: UserIdAndSessionId) : (Pair<String, *>) -> Boolean {

    override fun invoke(cached: Pair<String, *>): Boolean = userIdAndSessionId.userId == cached.first
}
