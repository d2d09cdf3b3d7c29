package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** ERROR_V2 scopes */
@Serializable
enum class IdentityAccountErrorV2Scope(val value: String) {
    /**
     * within normal course of operation, the user can resume and
     * successfully complete the failed operation
     *
     */
    @SerialName("RECOVERABLE")
    RECOVERABLE("RECOVERABLE"),

    /** unexpected error or exception */
    @SerialName("TECHNICAL_UNEXPECTED")
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),

    /**
     * operations failed for expected reasons related to
     * the operation's domain
     *
     */
    @SerialName("BUSINESS_EXPECTED")
    BUSINESS_EXPECTED("BUSINESS_EXPECTED")
}
