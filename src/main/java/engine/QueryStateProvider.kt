/*
 * Exposes the script engine's per-user query states as a stream. Each emitted pair keeps its user
 * id, and its state map is replaced by the result of filterTtl.
 */
package engine

import app.querystates.filterTtl
import com.permutive.android.engine.model.QueryState
import io.reactivex.Observable

internal class QueryStateProvider(
    private val engine: ScriptEngine
) : QueryStates {

    override fun getQueryStates(): Observable<Pair<String, Map<String, QueryState>>> {
        return engine.queryStatesObservable
            .map { (userId, queryStates) ->
                Pair(userId, queryStates.filterTtl())
            }
    }
}
