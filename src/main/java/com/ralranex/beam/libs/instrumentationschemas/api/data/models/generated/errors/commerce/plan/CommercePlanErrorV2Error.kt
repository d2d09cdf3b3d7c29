/*
 * Holds the error part of a commerce plan error event. Its private constructor forces every caller
 * through the companion's invoke, which truncates the long text fields before they are stored.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class CommercePlanErrorV2Error private constructor(
    val classification: CommercePlanErrorV2Classification,
    val scope: CommercePlanErrorV2Scope = CommercePlanErrorV2Scope.BUSINESS_EXPECTED,
    val binaryImages: String? = null,
    val message: String? = null,
    val stackTrace: String? = null
) {
    /**
     * Each instance takes a fresh id from the companion's uuidProvider as it is constructed, so
     * swapping the provider only affects objects built afterwards.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        // Mutable inside the module and read again on every construction.
        internal var uuidProvider: UuidProvider = defaultUuidProvider
        const val BINARYIMAGES_MAX_LENGTH = 3000
        const val MESSAGE_MAX_LENGTH = 125
        const val STACKTRACE_MAX_LENGTH = 3000

        // take keeps at most the first N characters, so a 200-character message is stored as its
        // first 125; null stays null.
        operator fun invoke(
            classification: CommercePlanErrorV2Classification,
            scope: CommercePlanErrorV2Scope = CommercePlanErrorV2Scope.BUSINESS_EXPECTED,
            binaryImages: String? = null,
            message: String? = null,
            stackTrace: String? = null
        ) = CommercePlanErrorV2Error(
            classification = classification,
            scope = scope,
            binaryImages = binaryImages?.take(BINARYIMAGES_MAX_LENGTH),
            message = message?.take(MESSAGE_MAX_LENGTH),
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH)
        )
    }
}
