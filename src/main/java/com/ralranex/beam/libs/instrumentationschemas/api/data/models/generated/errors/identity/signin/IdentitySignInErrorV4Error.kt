/*
 * Models the error section of a sign-in error event. Callers go through the companion invoke,
 * which cuts stackTrace, binaryImages and message to their maximum lengths before calling the
 * private constructor, and each new instance draws its id from the companion's uuidProvider.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class IdentitySignInErrorV4Error private constructor(
    val classification: IdentitySignInErrorV4Classification,
    val scope: IdentitySignInErrorV4Scope = IdentitySignInErrorV4Scope.BUSINESS_EXPECTED,
    val stackTrace: String,
    val binaryImages: String? = null,
    val message: String? = null
) {
    /**
     * Computed once at construction, so replacing uuidProvider affects only instances created
     * afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        // Supplies the default value of [id].
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        // Truncation uses take, so shorter strings pass through unchanged and nulls stay null; for
        // example, a 200-character message keeps only its first 125 characters.
        operator fun invoke(
          classification: IdentitySignInErrorV4Classification,
          scope: IdentitySignInErrorV4Scope = IdentitySignInErrorV4Scope.BUSINESS_EXPECTED,
          stackTrace: String,
          binaryImages: String? = null,
          message: String? = null
        ) = IdentitySignInErrorV4Error(
            classification = classification,
            scope = scope,
            stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH)
        )
        const val BINARYIMAGES_MAX_LENGTH = 3_000
        const val MESSAGE_MAX_LENGTH = 125
        const val STACKTRACE_MAX_LENGTH = 3_000
    }
}
