package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay

import kotlinx.serialization.Serializable

/*
 * NavigationOverlayV1Details
 * For more details on this object see: beam.events.navigation.overlay (version 1.3)
 */
@Serializable
public class NavigationOverlayV1Details(
    public val action: NavigationOverlayV1Action,
    public val type: String,
    public val pageContentId: String? = null
)
