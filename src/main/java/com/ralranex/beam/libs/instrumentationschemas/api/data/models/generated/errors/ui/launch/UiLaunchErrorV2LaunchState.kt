package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import kotlinx.serialization.Serializable

/**
 * [Launch states to be tracked by the framework based on the success of a launch error]
 */
@Serializable()
public enum class UiLaunchErrorV2LaunchState(
    public val `value`: String,
) {
    /**
     * Each entry's value repeats its constant name, e.g. INITIALIZING carries "INITIALIZING".
     */
    INITIALIZING("INITIALIZING"),
    REMOTE_CONFIGURATION("REMOTE_CONFIGURATION")
}
