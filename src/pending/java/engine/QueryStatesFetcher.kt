/*
 * Returns the stored query state map only when its user id matches this fetcher's user; otherwise
 * it returns an empty map.
 */
package engine

import arrow.core.getOrElse
import arrow.core.toOption
import com.permutive.android.engine.model.QueryState

internal class QueryStatesFetcher(
    private val engine: QueryEngine,
    private val userId: String
) : () -> Map<String, QueryState> {
    override operator fun invoke(): Map<String, QueryState> {
        return engine.queryStateRepository.get()
            .toOption()
            .mapNotNull { (id, queryStates) -> if (id == userId) queryStates else null }
            .getOrElse(UnitProvider())
    }
}
