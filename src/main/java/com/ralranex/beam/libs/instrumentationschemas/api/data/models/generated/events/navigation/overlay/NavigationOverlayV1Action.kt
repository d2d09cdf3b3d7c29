package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay

import kotlinx.serialization.Serializable

/*
 * NavigationOverlayV1Action
 * For more details on this enum see: beam.events.navigation.overlay (version 1.3)
 */
@Serializable
public enum class NavigationOverlayV1Action(public val value: String) {

    /**
     * Encoded by constant name, not value, so renaming a constant changes the output.
     */
    OPEN("OPEN"),
    CLOSE("CLOSE")
}
