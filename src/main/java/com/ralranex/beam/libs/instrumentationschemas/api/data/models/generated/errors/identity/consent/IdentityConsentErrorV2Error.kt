package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * Error details for the error.
 *
 * @property id UUID that uniquely identifies the error event.
 * @property scope The scope defines the error type and in which platform part the error happened. Always Sent.
 * @property message A human-readable explanation describing the error in technical terms. Sent if known.
 * @property stackTrace An object providing a stack trace of the error, depending on the platform. Always Sent.
 * @property binaryImages A binary version of the error code. For example a SymbolsArray or Symbols/Backtrace. Sent if known.
 */
@Serializable
public class IdentityConsentErrorV2Error private constructor(
    val classification: IdentityConsentErrorV2Classification,
    val scope: IdentityConsentErrorV2Scope = IdentityConsentErrorV2Scope.TECHNICAL_UNEXPECTED,
    val stackTrace: String,
    val binaryImages : String? = null,
    val message: String? = null,
) {
    /**
     * Read from uuidProvider as each instance is created, so every error gets a new id, and
     * replacing the provider affects only instances made afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    public companion object {
        public const val STACKTRACE_MAX_LENGTH = 2000
        // Mutable within the module; id reads it at construction time, not at serialization.
        internal var uuidProvider : UuidProvider = defaultUuidProvider
        public const val BINARYIMAGES_MAX_LENGTH = 3000
        public const val MESSAGE_MAX_LENGTH = 125

        // The constructor is private, so every instance comes from here with text capped: take
        // keeps the first N characters and leaves shorter strings and null unchanged. A
        // 2500-character stackTrace keeps its first 2000.
        @Suppress("FunctionName")
        public operator fun invoke(
            classification: IdentityConsentErrorV2Classification,
            scope: IdentityConsentErrorV2Scope = IdentityConsentErrorV2Scope.TECHNICAL_UNEXPECTED,
            stackTrace: String,
            binaryImages: String? = null,
            message: String? = null,
        ): IdentityConsentErrorV2Error = IdentityConsentErrorV2Error(
            classification = classification,
            scope = scope,
            stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH),
        )
    }
}
