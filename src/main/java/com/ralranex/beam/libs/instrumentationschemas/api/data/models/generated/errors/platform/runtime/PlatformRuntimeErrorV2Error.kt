package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * The constructor is private so every instance goes through invoke, which caps the text lengths.
 */
@Serializable
class PlatformRuntimeErrorV2Error private constructor(
    /** Error type or classification associated with this platform runtime error. */
    val classification: String = "Error",
    /** Any message information associated with the runtime error. */
    val message: String,
    /** The scope of the error experience. */
    val scope: PlatformRuntimeErrorV2Scope = PlatformRuntimeErrorV2Scope.BACKGROUND,
    /** String listing of known images used in the runtime. */
    val binaryImages: String? = null,
    /** Any stack trace information associated with the runtime error. */
    val stackTrace: String? = null
) {
    /**
     * Each instance draws a fresh id from whichever uuidProvider is set when it is created.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        // Both caps are 3000 characters. Null values stay null.
        const val BINARYIMAGES_MAX_LENGTH = 0x0BB8
        const val STACKTRACE_MAX_LENGTH = 0x0BB8

        // 125 characters, so a 200-character message keeps only its first 125.
        const val MESSAGE_MAX_LENGTH = 0x7D

        internal var uuidProvider: UuidProvider = defaultUuidProvider

        operator fun invoke(
            classification: String = "Error",
            message: String,
            scope: PlatformRuntimeErrorV2Scope = PlatformRuntimeErrorV2Scope.BACKGROUND,
            binaryImages: String? = null,
            stackTrace: String? = null
        ): PlatformRuntimeErrorV2Error {
            return PlatformRuntimeErrorV2Error(
                classification,
                message.take(MESSAGE_MAX_LENGTH),
                scope,
                binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
                stackTrace?.take(STACKTRACE_MAX_LENGTH)
            )
        }
    }
}
