package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay

import kotlinx.serialization.Serializable

/*
 * NavigationOverlayV1Content
 * For more details on this object see: beam.events.navigation.overlay (version 1.3)
 */
@Serializable
public class NavigationOverlayV1Content(
    public val contentId: String? = null,
    public val playlistId: String? = null,
    public val translationKey: String? = null
)
