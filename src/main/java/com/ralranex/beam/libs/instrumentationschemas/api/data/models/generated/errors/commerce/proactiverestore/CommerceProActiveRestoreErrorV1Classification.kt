/*
 * Lists the kinds of pro-active restore failure, each holding a string value identical to its
 * constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import kotlinx.serialization.Serializable

/**
 * The name of the computed enum parameter of CommerceProActiveRestoreErrorV1
 */
@Serializable
public enum class CommerceProActiveRestoreErrorV1Classification(
    public val `value`: String,
) {
    /**
     * Because value equals name for every entry, either can be used to identify it.
     */
    RECEIPT_INVALID("RECEIPT_INVALID"),
    RECEIPT_MALFORMED("RECEIPT_MALFORMED"),
    RECEIPT_UNRELATED("RECEIPT_UNRELATED"),
    LINKING_FAILED("LINKING_FAILED");
}
