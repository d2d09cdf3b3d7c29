/*
 * Adapts a general session metadata flow into a flow of Bolt session metadata. It shares the
 * result as a StateFlow in the caller's scope.
 */
package com.veltavo.adtech.sdk.phoenix

import com.veltavo.adtech.sdk.bolt.BoltAdTechSdk
import com.veltavo.adtech.sdk.defaultsdk.SessionMetadataState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

fun StateFlow<SessionMetadataState>.toBoltSessionStateFlow(scope: CoroutineScope): StateFlow<BoltAdTechSdk.SessionMetadata?> {
    // Values that are not Bolt SessionMetadata become null. Eager sharing starts collecting at
    // once and holds null until the first mapped value arrives.
    return this
        .map { it as? BoltAdTechSdk.SessionMetadata }
        .stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = null,
        )
}
