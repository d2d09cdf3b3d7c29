/*
 * Presents a Bolt session-metadata flow as a flow of AdParamsSessionMetadata, converting values
 * lazily for each collector.
 */
package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.sdk.bolt.pir.AdParamsSessionMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionMetadataFlow(
    private val upstream: Flow<BoltAdTechSdk.SessionMetadata>
) : Flow<AdParamsSessionMetadata> {

    override suspend fun collect(collector: FlowCollector<AdParamsSessionMetadata>) {
        // Each collect call starts a new upstream collection and wraps the given collector, so
        // every value is mapped on the way through.
        return upstream.collect(SessionMetadataCollector(collector))
    }
}
