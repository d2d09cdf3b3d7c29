/*
 * Attaches one fixed timestamp to each optional state response, which StateResponseHandler then
 * writes into the shared last-fetch reference.
 */
package state.sync

import com.permutive.android.state.api.model.StateResponse

class PairWithTimestamp(
    private val timestamp: Long
) : io.reactivex.functions.Function<arrow.core.Option<StateResponse>, Pair<arrow.core.Option<StateResponse>, Long>> {
    override fun apply(p1: arrow.core.Option<StateResponse>): Pair<arrow.core.Option<StateResponse>, Long> = Pair(p1, timestamp)
}
