/*
 * Models one V2 crash error, and each instance gets an id from a replaceable UUID provider.
 * Outside code builds it through the companion invoke, which caps binary images and stack trace at
 * 3000 characters and message at 125, and leaves scope at its default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class PlatformCrashErrorV2Error private constructor(
    val classification: String = "Error",
    val binaryImages: String? = null,
    val message: String? = null,
    val stackTrace: String? = null,
    val scope: String = "TECHNICAL_UNEXPECTED",
) {
    /**
     * Read from uuidProvider at construction time, so replacing the provider changes ids only for
     * objects made afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        operator fun invoke(
            classification: String = "Error",
            binaryImages: String? = null,
            message: String? = null,
            stackTrace: String? = null,
        ) =
            PlatformCrashErrorV2Error(
                classification,
                binaryImages?.take(3000),
                message?.take(125),
                stackTrace?.take(3000),
            )

        const val BINARYIMAGES_MAX_LENGTH: Int = 3000
        const val MESSAGE_MAX_LENGTH: Int = 125
        const val STACKTRACE_MAX_LENGTH: Int = 3000
    }
}
