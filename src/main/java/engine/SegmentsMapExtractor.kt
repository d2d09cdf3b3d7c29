/*
 * Returns only the query-state map from a cached user-id-and-states pair, dropping the user id.
 */
package engine

import com.permutive.android.engine.model.QueryState

internal object SegmentsMapExtractor : (Pair<String, Map<String, QueryState>>) -> Map<String, QueryState> {

    override fun invoke(cached: Pair<String, Map<String, QueryState>>): Map<String, QueryState> = cached.second
}
