/*
 * Models one playback error whose text fields are capped at fixed lengths. Callers build it
 * through the companion's invoke, which reads like a constructor call but trims stackTrace,
 * binaryImages and message before handing them to the private constructor. Each new instance takes
 * its id from the companion's shared provider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * A playback error with its classification, scope and details
 */
@Serializable
class PlaybackPlaybackErrorErrorV4Error private constructor(
    val classification: PlaybackPlaybackErrorErrorV4Classification = PlaybackPlaybackErrorErrorV4Classification.TECHNICAL_UNKNOWN,
    val scope: PlaybackPlaybackErrorErrorV4Scope = PlaybackPlaybackErrorErrorV4Scope.BUSINESS_EXPECTED,
    val stackTrace: String,
    val binaryImages: String? = null,
    val element: PlaybackPlaybackErrorErrorV4Element? = null,
    val message: String? = null
) {
    /**
     * The provider is read when each instance is constructed, so swapping uuidProvider affects
     * only errors created after the swap.
     */
    internal val id: String = uuidProvider.newUuid()

     companion object {
        // The limits are character counts applied with take: a 2500-character stack trace keeps
        // its first 2000 characters, and a shorter one is kept whole.
        const val STACKTRACE_MAX_LENGTH = 2000
        const val BINARYIMAGES_MAX_LENGTH = 3000
        const val MESSAGE_MAX_LENGTH = 125

        // Source of ids for new errors; replaceable within the module
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Because the constructor is private, code outside the class creates instances through
        // this operator, so values built this way always pass through the length caps.
        @Suppress("ktlint:standard:function-naming")
        operator fun invoke(
            classification: PlaybackPlaybackErrorErrorV4Classification = PlaybackPlaybackErrorErrorV4Classification.TECHNICAL_UNKNOWN,
            scope: PlaybackPlaybackErrorErrorV4Scope = PlaybackPlaybackErrorErrorV4Scope.BUSINESS_EXPECTED,
            stackTrace: String,
            binaryImages: String? = null,
            element: PlaybackPlaybackErrorErrorV4Element? = null,
            message: String? = null
        ): PlaybackPlaybackErrorErrorV4Error {
            // The safe calls leave null optional strings null. A 200-character message is cut to
            // 125 characters, and element is passed through unchanged.
            return PlaybackPlaybackErrorErrorV4Error(
                classification = classification,
                scope = scope,
                stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
                binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
                element = element,
                message = message?.take(MESSAGE_MAX_LENGTH)
            )
        }
    }

}
