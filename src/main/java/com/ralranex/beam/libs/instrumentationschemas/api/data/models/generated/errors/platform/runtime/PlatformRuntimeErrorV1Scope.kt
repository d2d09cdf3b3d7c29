/*
 * Names three error scopes, each carrying a string value identical to its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime

import kotlinx.serialization.Serializable

@Serializable
enum class PlatformRuntimeErrorV1Scope(val value: String) {
    BACKGROUND("BACKGROUND"),
    RECOVERABLE("RECOVERABLE"),
    USER_FACING("USER_FACING");
}
