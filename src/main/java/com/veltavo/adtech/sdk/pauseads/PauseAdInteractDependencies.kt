package com.veltavo.adtech.sdk.pauseads

import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.pauseads.telemetry.PauseAdsTelemetryLogger
import com.ralranex.gmss.DynamicAdFetcher

/**
 * Dependencies packaged together for pause ad interactor creation.
 */
internal data class PauseAdInteractDependencies(
    val dynamicAdFetcher: DynamicAdFetcher?,
    val eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
    val pauseAdsTelemetryLogger: PauseAdsTelemetryLogger?,
)
