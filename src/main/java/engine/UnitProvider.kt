/*
 * Supplies an empty query state map, which QueryStatesFetcher uses as its fallback.
 */
package engine

import com.permutive.android.engine.model.QueryState

internal class UnitProvider : () -> Map<String, QueryState> {
    override operator fun invoke(): Map<String, QueryState> {
        return emptyMap()
    }
}
