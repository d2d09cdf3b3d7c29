package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * err object
 *
 * @property classification Platform generated classification of the error code.
 * @property scope Scoping level of the error
 * @property stackTrace platform code stack trace
 * @property binaryImages platform binary images
 * @property message Straight-forward explanation of the error
 */
@Serializable
class IdentityOTPErrorV2Error private constructor(
    val classification: IdentityOTPErrorV2Classification,
    val scope: IdentityOTPErrorV2Scope = IdentityOTPErrorV2Scope.TECHNICAL_UNEXPECTED,
    val stackTrace: String,
    val binaryImages: String? = null,
    val message: String? = null,
) {
    /**
     * Drawn once per instance from whichever provider is set at construction; swapping the
     * provider later leaves existing ids unchanged.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        // Mutable so the id source can be replaced; a replacement applies to every instance built
        // afterwards.
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Lengths count chars as String.take does: a 2500-char stack trace keeps its first 2000.
        const val STACKTRACE_MAX_LENGTH = 2000

        const val BINARYIMAGES_MAX_LENGTH = 3000

        // Null binary images or messages stay null; only non-null text is cut.
        const val MESSAGE_MAX_LENGTH = 125

        // Truncates the text fields to their maximum lengths.
        operator fun invoke(
            classification: IdentityOTPErrorV2Classification,
            scope: IdentityOTPErrorV2Scope = IdentityOTPErrorV2Scope.TECHNICAL_UNEXPECTED,
            stackTrace: String,
            binaryImages: String? = null,
            message: String? = null,
        ): IdentityOTPErrorV2Error = IdentityOTPErrorV2Error(
            classification,
            scope,
            stackTrace.take(STACKTRACE_MAX_LENGTH),
            binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            message?.take(MESSAGE_MAX_LENGTH),
        )
    }
}
