// Stand-in for the audience-segmentation SDK's query state model (vendor SDK, not served by a
// registry): the state the segment engine keeps for one query, as synchronised with the state server.
package com.permutive.android.engine.model

sealed class QueryState {
    data class StateSyncQueryState(
        val checksum: String,
        val segments: List<Int>,
        val result: Any?,
        val state: Map<String, Any?>
    ) : QueryState()
}
