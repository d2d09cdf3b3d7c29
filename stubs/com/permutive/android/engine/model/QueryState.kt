// Stand-in for the audience-segmentation SDK's query state model (vendor SDK, not served by a
// registry): the state the segment engine keeps for one query, as synchronised with the state server.
package com.permutive.android.engine.model

sealed class QueryState {
    /** When the state stops counting (epoch milliseconds), or null when it does not expire. */
    abstract val expiresAt: Long?

    data class StateSyncQueryState(
        val checksum: String,
        val segments: List<Int>,
        val result: Any?,
        val state: Map<String, Any?>,
        override val expiresAt: Long? = null
    ) : QueryState()
}
