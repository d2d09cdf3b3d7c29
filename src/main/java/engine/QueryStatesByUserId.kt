/*
 * Picks the query state map out of a user-id pair.
 */
package engine

import com.permutive.android.engine.model.QueryState

internal class QueryStatesByUserId(val userId: String) : Function1<Pair<String, Map<String, QueryState>>, Map<String, QueryState>?> {
    override operator fun invoke(it: Pair<String, Map<String, QueryState>>): Map<String, QueryState>? {
        // For userId "a", the pair ("a", m) yields m, while ("b", m) falls to the null branch.
        return if (userId == it.first) {
            it.second
        } else {
            null
        }
    }
}
