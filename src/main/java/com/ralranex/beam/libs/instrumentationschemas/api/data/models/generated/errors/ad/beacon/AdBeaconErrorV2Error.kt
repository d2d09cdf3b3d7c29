package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.defaultUuidProvider
import kotlinx.serialization.Serializable

/**
 * AdBeaconErrorV2's error
 *
 * @param classification Error Classification
 * @param scope Error scope details (default is [AdBeaconErrorV2Scope.BACKGROUND])
 * @param stackTrace Error stacktrace
 * @param message Error message
 */
@Serializable
class AdBeaconErrorV2Error private constructor(
    val classification: AdBeaconErrorV2Classification,
    val scope: AdBeaconErrorV2Scope = AdBeaconErrorV2Scope.BACKGROUND,
    val stackTrace: String,
    val message: String? = null
) {

    /**
     * The error id
     */
    internal val id = uuidProvider.newUuid()

    /**
     * The id provider, the length limits and the factory that applies them
     */
    @Suppress("ConstPropertyName", "PropertyName", "VariableNaming")
    companion object {
        // Read on every construction to set id, so replacing it only affects instances created
        // afterwards.
        internal var uuidProvider: UuidProvider = defaultUuidProvider
        // take keeps the first 3000 characters, so a 5000-character trace keeps 3000 and shorter
        // ones pass unchanged.
        const val STACKTRACE_MAX_LENGTH = 3000
        const val MESSAGE_MAX_LENGTH = 125

        // The constructor is private, so AdBeaconErrorV2Error(...) resolves here and cannot skip
        // the truncation; a null message stays null.
        @Suppress("FunctionName", "Naming", "All")
        operator fun invoke(
            classification: AdBeaconErrorV2Classification,
            scope: AdBeaconErrorV2Scope = AdBeaconErrorV2Scope.BACKGROUND,
            stackTrace: String,
            message: String? = null
        ): AdBeaconErrorV2Error =
            AdBeaconErrorV2Error(
                classification = classification,
                scope = scope,
                stackTrace = stackTrace.take(STACKTRACE_MAX_LENGTH),
                message = message?.take(MESSAGE_MAX_LENGTH)
            )
    }
}
