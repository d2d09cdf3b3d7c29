/*
 * Optional playback identifiers for an overlay event; every field defaults to null, so any subset
 * may be given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.overlay

import kotlinx.serialization.Serializable

@Serializable
public class NavigationOverlayV1Playback(
    public val diagnosticId: String? = null,
    public val playbackId: String? = null,
    public val playerId: String? = null,
)
