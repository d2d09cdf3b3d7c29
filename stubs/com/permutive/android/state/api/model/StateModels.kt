// Stand-in for the audience-segmentation SDK's state-sync request and answer (vendor SDK, not
// served by a registry).
package com.permutive.android.state.api.model

/** A user's query-state delta since [offset]. */
data class StateBody(val userId: String, val deviceId: String, val stateDelta: String, val offset: Long)

/** The state server's merged state for the user and its new offset. */
data class StateResponse(val state: String, val offset: Long)
