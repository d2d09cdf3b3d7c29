/*
 * Adapts a collector of AdParamsSessionMetadata so it can receive Bolt session metadata,
 * converting each value as it arrives.
 */
package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.sdk.bolt.pir.AdParamsSessionMetadata
import kotlinx.coroutines.flow.FlowCollector

internal class SessionMetadataCollector(
    private val downstream: FlowCollector<AdParamsSessionMetadata>
) : FlowCollector<BoltAdTechSdk.SessionMetadata?> {

    override suspend fun emit(value: BoltAdTechSdk.SessionMetadata?) {
        // A null value returns early, so downstream never receives a null and that emission is
        // simply skipped.
        downstream.emit(value?.toAdParamsSessionMetadata() ?: return)
    }
}
