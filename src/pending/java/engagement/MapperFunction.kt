/*
 * Maps an Rx element according to a mode fixed at construction. In mode 0 the element is a Map
 * passed to TriggersProviderImpl.d. In any other mode it is a pair of (user id, query states) and
 * an SdkConfiguration: the states that pass QueryStateFilter are kept, each value is converted
 * with d(), and h7.k receives the user id, that map and the config.
 */
package engagement

import com.permutive.android.TriggersProviderImpl
import com.permutive.android.config.api.model.SdkConfiguration
import com.permutive.android.engine.model.QueryState
import io.reactivex.functions.Function
import query.QueryStateFilter

internal class MapperFunction<T> : Function<T, Any> {
    private val operationType: Int

    constructor(i: Int) : super() {
        operationType = i
    }

    override fun apply(element: T): Any {
        val operationType = this.operationType
        if (operationType == 0) {
            return TriggersProviderImpl.d(element as Map<*, *>)
        }
        @Suppress("UNCHECKED_CAST")
        val (userIdAndQueryStates, config) = element as Pair<Pair<String, Map<String, QueryState>>, SdkConfiguration>
        val (userId, queryStates) = userIdAndQueryStates
        return h7.k(
            userId,
            queryStates.asSequence()
                .filter(QueryStateFilter)
                .associateBy({ entry -> entry.key }, { entry -> entry.value.d() }),
            config,
        )
    }
}
