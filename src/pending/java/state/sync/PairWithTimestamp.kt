package state.sync

import com.permutive.android.state.api.model.StateResponse

class PairWithTimestamp(
    private val timestamp: Long
) : xu.o_2<h7.f_2<StateResponse>, Pair<h7.f_2<StateResponse>, Long>> {
    /**
     * Carries the fetch time chosen before the request through to StateResponseHandler.
     */
    override fun apply_2(p1: h7.f_2<StateResponse>): Pair<h7.f_2<StateResponse>, Long> = Pair(p1, timestamp)
}
