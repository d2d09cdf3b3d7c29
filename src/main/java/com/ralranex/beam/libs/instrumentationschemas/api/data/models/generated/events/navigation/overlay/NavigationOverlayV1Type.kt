/*
 * Lists the trigger kinds an overlay event can report, each with a value string equal to its
 * constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay

import kotlinx.serialization.Serializable

@Serializable
public enum class NavigationOverlayV1Type(public val `value`: String) {
    AUTO("AUTO"),
    CLICK("CLICK"),
    BACK_BUTTON("BACK_BUTTON"),
    NETWORK_FAILURE("NETWORK_FAILURE"),
}
