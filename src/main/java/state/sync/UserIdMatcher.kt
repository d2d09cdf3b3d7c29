/*
 * Tests whether a value belongs to the expected user. Compatibility 0 casts the value to
 * PersistedState, and any other compatibility casts it to a Pair keyed by user id, so a value of
 * the wrong type throws.
 */
package state.sync

import com.permutive.android.state.PersistedState

class UserIdMatcher(
    private val expectedUserId: String,
    private val userIdCompatibility: Int
) : (Any) -> Boolean {
    override fun invoke(p1: Any): Boolean = when(userIdCompatibility) {
        0 -> (p1 as PersistedState).userId == expectedUserId
        else -> (p1 as Pair<*, *>).first == expectedUserId
    }
}
