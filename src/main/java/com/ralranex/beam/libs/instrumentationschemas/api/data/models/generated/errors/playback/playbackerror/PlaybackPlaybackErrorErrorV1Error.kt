/*
 * Serializable playback error record that can only be built through the companion's invoke,
 * because the constructor is private. invoke clips message and stackTrace to their limits, then
 * constructs the object. Each instance takes its id from the companion's shared uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * @property message - Maximum length of 125 chars.
 * @property stackTrace - Maximum length of 3000 chars.
 */
@Serializable
class PlaybackPlaybackErrorErrorV1Error private constructor(
    val classification: PlaybackPlaybackErrorErrorV1Classification = PlaybackPlaybackErrorErrorV1Classification.TECHNICAL_UNKNOWN,
    val message: String,
    val scope: PlaybackPlaybackErrorErrorV1Scope = PlaybackPlaybackErrorErrorV1Scope.USER_FACING,
    val stackTrace: String? = null,
) {
    /**
     * Taken once, when the object is constructed, from whichever provider the companion holds at
     * that moment.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        // Shared by every instance and reassignable within the module; a replacement affects only
        // objects built afterward.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        const val MESSAGE_MAX_LENGTH = 125
        const val STACKTRACE_MAX_LENGTH = 3000

        // take keeps only the leading characters, so a 200-char message keeps its first 125; a
        // null stackTrace stays null.
        operator fun invoke(
            classification: PlaybackPlaybackErrorErrorV1Classification = PlaybackPlaybackErrorErrorV1Classification.TECHNICAL_UNKNOWN,
            message: String,
            scope: PlaybackPlaybackErrorErrorV1Scope = PlaybackPlaybackErrorErrorV1Scope.USER_FACING,
            stackTrace: String? = null,
        ): PlaybackPlaybackErrorErrorV1Error {
            return PlaybackPlaybackErrorErrorV1Error(
                classification = classification,
                message = message.take(MESSAGE_MAX_LENGTH),
                scope = scope,
                stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH),
            )
        }
    }
}
