// Stand-in for the audience-segmentation SDK's script engine contract (an internal of the vendor
// SDK in no file): the query states the segment engine computes, per user, as they change.
package engine

import com.permutive.android.engine.model.QueryState
import io.reactivex.Observable

interface ScriptEngine {
    val queryStatesObservable: Observable<Pair<String, Map<String, QueryState>>>
}
