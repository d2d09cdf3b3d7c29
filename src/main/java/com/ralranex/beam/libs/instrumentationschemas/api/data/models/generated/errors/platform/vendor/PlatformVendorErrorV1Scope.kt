/*
 * Lists the two scopes of a vendor error, each holding a string equal to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor

import kotlinx.serialization.Serializable

@Serializable
public enum class PlatformVendorErrorV1Scope(public val `value`: String) {
    RECOVERABLE("RECOVERABLE"),
    USER_FACING("USER_FACING"),
}
