/*
 * Serializable holder for a format and proguardId; either one may be absent and then decodes as
 * null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
data class SymbolicationV6(
    val format: FormatV6? = null,
    val proguardId: String? = null,
)
