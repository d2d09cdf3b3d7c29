package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import kotlinx.serialization.Serializable

/**
 * Launch state values for the Ui Launch Error
 */
@Suppress(
    "unused",
    "SpellCheckingInspection",
)
/**
 * kotlinx.serialization encodes these by constant name, so renaming a constant changes the
 * serialized value.
 */
@Serializable
public enum class UiLaunchErrorV1LaunchState(
    public val value: String,
) {
    INITIALIZING("INITIALIZING"),
    REMOTE_CONFIGURATION("REMOTE_CONFIGURATION"),
}
