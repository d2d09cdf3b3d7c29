/*
 * Yields a fresh value for a user id: compatibility 0 gives an empty PersistedState at offset 0,
 * and any other value gives a string.
 */
package state.sync

import com.permutive.android.state.PersistedState

class StateOrAliasLambda(
    private val userId: String,
    val userIdCompatibility: Int
) : () -> Any {
    override fun invoke(): Any = when(userIdCompatibility) {
        0 -> PersistedState(0L, userId, emptyMap())
        else -> userId + "Identified alias: "
    }
}
