/*
 * Models one playback error as a serializable record of classification, scope, stack trace,
 * optional element and optional message. Callers build it through the companion's invoke because
 * the constructor is private, and invoke caps the stack trace and message before passing them on.
 * Each instance takes its id from the companion's uuidProvider as it is built.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class PlaybackPlaybackErrorErrorV3Error private constructor(
    public val classification: PlaybackPlaybackErrorErrorV3Classification = PlaybackPlaybackErrorErrorV3Classification.TECHNICAL_UNKNOWN,
    public val scope: PlaybackPlaybackErrorErrorV3Scope = PlaybackPlaybackErrorErrorV3Scope.BUSINESS_EXPECTED,
    public val stackTrace: String,
    public val element: PlaybackPlaybackErrorErrorV3Element? = null,
    public val message: String? = null,
) {
    /**
     * The id comes from whichever provider the companion holds at construction, so replacing
     * uuidProvider changes ids only for instances built afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        // A 300-character message keeps its first 125 characters; shorter messages and null pass
        // through unchanged.
        public const val MESSAGE_MAX_LENGTH: Int = 125

        public const val STACKTRACE_MAX_LENGTH: Int = 2000

        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Truncates the stack trace and message to their maximum lengths
        public operator fun invoke(
            classification: PlaybackPlaybackErrorErrorV3Classification = PlaybackPlaybackErrorErrorV3Classification.TECHNICAL_UNKNOWN,
            scope: PlaybackPlaybackErrorErrorV3Scope = PlaybackPlaybackErrorErrorV3Scope.BUSINESS_EXPECTED,
            stackTrace: String,
            element: PlaybackPlaybackErrorErrorV3Element? = null,
            message: String? = null,
        ): PlaybackPlaybackErrorErrorV3Error = PlaybackPlaybackErrorErrorV3Error(
            classification = classification,
            scope = scope,
            stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
            element = element,
            message = message?.take(MESSAGE_MAX_LENGTH),
        )
    }
}
