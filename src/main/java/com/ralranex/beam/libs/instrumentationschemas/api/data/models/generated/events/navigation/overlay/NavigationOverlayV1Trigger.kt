/*
 * Describes what opened the overlay: a required type, plus an id and translationKey that are null
 * when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay

import kotlinx.serialization.Serializable

@Serializable
public class NavigationOverlayV1Trigger(
    public val type: NavigationOverlayV1Type,
    public val id: String? = null,
    public val translationKey: String? = null,
)
