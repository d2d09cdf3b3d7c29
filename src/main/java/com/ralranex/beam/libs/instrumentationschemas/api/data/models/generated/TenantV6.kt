/*
 * Serializable tenant record nesting an optional TenantUserV6; a missing user decodes as null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
data class TenantV6(
    val user: TenantUserV6? = null,
)
