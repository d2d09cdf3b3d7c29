/*
 * Serializable error record whose private constructor routes callers through the companion invoke,
 * which trims the text fields before building it. Each instance takes an id from the shared
 * uuidProvider when it is created.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class AdPlaybackErrorV2Error private constructor(
    val classification: AdPlaybackErrorV2Classification,
    val scope: AdPlaybackErrorV2Scope = AdPlaybackErrorV2Scope.BACKGROUND,
    val stackTrace: String,
    val binaryImages: String? = null,
    val message: String? = null
) {
    /**
     * Taken from whichever provider is set at construction, so replacing uuidProvider only affects
     * instances made afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        // Limits count chars via take: a 5,000-char stack trace keeps its first 3,000, and shorter
        // text stays whole.
        const val STACKTRACE_MAX_LENGTH = 3_000
        const val BINARYIMAGES_MAX_LENGTH = 3_000
        const val MESSAGE_MAX_LENGTH = 125

        // Mutable and shared by every instance; set it before construction to control the ids.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Truncates the text fields to their maximum lengths.
        operator fun invoke(
            classification: AdPlaybackErrorV2Classification,
            scope: AdPlaybackErrorV2Scope = AdPlaybackErrorV2Scope.BACKGROUND,
            stackTrace: String,
            binaryImages: String? = null,
            message: String? = null
        ) = AdPlaybackErrorV2Error(
            classification = classification,
            scope = scope,
            stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH)
        )
    }
}
