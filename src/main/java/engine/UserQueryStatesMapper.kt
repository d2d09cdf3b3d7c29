/*
 * Keeps a pair's user id and replaces its query state map with the result of filterTtl.
 */
package engine

import app.querystates.filterTtl
import com.permutive.android.engine.model.QueryState

internal class UserQueryStatesMapper : Function1<Pair<String, Map<String, QueryState>>, Pair<String, Map<String, QueryState>>> {
    override operator fun invoke(it: Pair<String, Map<String, QueryState>>): Pair<String, Map<String, QueryState>> {
        return Pair(it.first, it.second.filterTtl())
    }
}
