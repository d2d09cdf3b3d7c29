/*
 * Holds one optional playback session ID, which stays null when not supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

@Serializable
public class UiErrorPromptErrorV3Playback(
    public val sessionId: String? = null,
)
