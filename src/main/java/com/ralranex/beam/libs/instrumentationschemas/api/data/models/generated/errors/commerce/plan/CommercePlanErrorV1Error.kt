/*
 * Models one error record: a classification, a scope that defaults to USER_FACING, and optional
 * message and stack trace text. Because the constructor is private, callers build it through the
 * companion invoke, which trims both texts first.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

@Serializable
class CommercePlanErrorV1Error private constructor(
    val classification: CommercePlanErrorV1Classification,
    val scope: CommercePlanErrorV1Scope = CommercePlanErrorV1Scope.USER_FACING,
    val message: String? = null,
    val stackTrace: String? = null
) {
    /**
     * Taken from the companion's uuidProvider as each instance is built, so replacing the provider
     * changes ids only for objects created after the swap.
     */
    internal val id: String = uuidProvider.newUuid()

    companion object {
        internal var uuidProvider: UuidProvider = defaultUuidProvider

        const val MESSAGE_MAX_LENGTH = 125
        const val STACKTRACE_MAX_LENGTH = 3000

        // Lets callers write CommercePlanErrorV1Error(...). take keeps the first N characters, so
        // a 200-character message becomes 125 characters, shorter text is kept whole, and null
        // stays null.
        operator fun invoke(
            classification: CommercePlanErrorV1Classification,
            scope: CommercePlanErrorV1Scope = CommercePlanErrorV1Scope.USER_FACING,
            message: String? = null,
            stackTrace: String? = null
        ) = CommercePlanErrorV1Error(
            classification = classification,
            scope = scope,
            message = message?.take(MESSAGE_MAX_LENGTH),
            stackTrace = stackTrace?.take(STACKTRACE_MAX_LENGTH)
        )
    }
}
