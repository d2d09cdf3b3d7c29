/*
 * Supplies an empty query-state map as the default when no cached states match.
 */
package engine

import com.permutive.android.engine.model.QueryState

internal object EmptyListSupplier : () -> Map<String, QueryState> {

    override fun invoke(): Map<String, QueryState> = emptyMap()
}
