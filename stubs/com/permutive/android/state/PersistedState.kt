// Stand-in for the audience-segmentation SDK's persisted state (vendor SDK, not served by a
// registry): the query states last sent to the state server for a user, with the server's offset.
package com.permutive.android.state

import com.permutive.android.engine.model.QueryState

data class PersistedState(
    val offset: Long,
    val userId: String,
    val state: Map<String, QueryState.StateSyncQueryState>
)
