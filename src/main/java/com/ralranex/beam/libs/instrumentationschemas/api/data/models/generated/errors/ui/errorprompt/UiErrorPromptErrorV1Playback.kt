package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

/**
 * Object representing the playback data
 */
@Serializable
class UiErrorPromptErrorV1Playback(
    /**
     * Playback session ID.
     */
    val sessionId: String? = null,
)
