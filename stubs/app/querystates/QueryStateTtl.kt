// Stand-in for the audience-segmentation SDK's query-state expiry filter (an internal of the
// vendor SDK in no file).
package app.querystates

import com.permutive.android.engine.model.QueryState

/** The query states whose time to live has not run out; a state without one never expires. */
fun Map<String, QueryState>.filterTtl(now: Long = System.currentTimeMillis()): Map<String, QueryState> =
    filterValues { state -> state.expiresAt?.let { it > now } ?: true }
