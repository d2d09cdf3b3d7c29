/*
 * Serializable playback error record whose stack trace and message are length-capped when built
 * through the companion's invoke, which forwards to the private constructor. Each instance takes
 * an id from the companion's replaceable UUID provider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class PlaybackPlaybackErrorErrorV2Error private constructor(
    public val `classification`: PlaybackPlaybackErrorErrorV2Classification =
            PlaybackPlaybackErrorErrorV2Classification.TECHNICAL_UNKNOWN,
    public val `scope`: PlaybackPlaybackErrorErrorV2Scope = PlaybackPlaybackErrorErrorV2Scope.USER_FACING,
    public val `stackTrace`: String,
    public val `message`: String? = null,
) {
    /**
     * Read from the companion provider at construction, so swapping uuidProvider changes ids only
     * for instances created afterwards.
     */
    internal val `id`: String = uuidProvider.newUuid()

    public companion object {
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        public const val STACKTRACE_MAX_LENGTH: Int = 2000

        public const val MESSAGE_MAX_LENGTH: Int = 125

        // Truncates with take, which leaves shorter strings as they are: a 2500-character stack
        // trace keeps its first 2000 characters, a 200-character message keeps 125, and a null
        // message stays null.
        public operator fun invoke(
            `classification`: PlaybackPlaybackErrorErrorV2Classification =
                    PlaybackPlaybackErrorErrorV2Classification.TECHNICAL_UNKNOWN,
            `scope`: PlaybackPlaybackErrorErrorV2Scope = PlaybackPlaybackErrorErrorV2Scope.USER_FACING,
            `stackTrace`: String,
            `message`: String? = null,
        ): PlaybackPlaybackErrorErrorV2Error = PlaybackPlaybackErrorErrorV2Error(
                `classification` = classification,
                `scope` = scope,
                `stackTrace` = stackTrace.take(STACKTRACE_MAX_LENGTH),
                `message` = message?.take(MESSAGE_MAX_LENGTH),
        )
    }
}
