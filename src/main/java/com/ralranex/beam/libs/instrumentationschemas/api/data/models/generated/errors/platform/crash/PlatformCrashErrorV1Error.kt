/*
 * Holds crash error details whose optional text fields are cut to fixed maximum lengths when
 * created. Callers can build instances only through the companion's invoke, which truncates the
 * text and then calls the private constructor, so scope cannot be set and keeps its default. Each
 * instance takes an id from the companion's replaceable UUID provider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
public class PlatformCrashErrorV1Error private constructor(
    public val classification: String = "Error",
    public val binaryImages: String? = null,
    public val message: String? = null,
    public val stackTrace: String? = null,
    public val scope: String = "USER_FACING",
) {
    /**
     * Drawn once at construction, so replacing uuidProvider affects only instances built
     * afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        public const val BINARYIMAGES_MAX_LENGTH: Int = 3_000

        public const val MESSAGE_MAX_LENGTH: Int = 125

        public const val STACKTRACE_MAX_LENGTH: Int = 3_000

        internal var uuidProvider: UuidProvider = defaultUuidProvider
        @Suppress("NAME_SHADOWING")
        public operator fun invoke(
            classification: String = "Error",
            binaryImages: String? = null,
            message: String? = null,
            stackTrace: String? = null,
        ): PlatformCrashErrorV1Error {
            // take keeps the first 3000 characters, so a 5000-character string becomes 3000
            // characters, while null stays null.
            val binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH)
            val message = message?.take(MESSAGE_MAX_LENGTH)
            val stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH)
            return PlatformCrashErrorV1Error(
                classification,
                binaryImages,
                message,
                stackTrace,
            )
        }
    }
}
