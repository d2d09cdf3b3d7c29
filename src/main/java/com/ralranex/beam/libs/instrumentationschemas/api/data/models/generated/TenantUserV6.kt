/*
 * Serializable tenant user record whose only field, id, may be absent and then decodes as null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
data class TenantUserV6(
    val id: String? = null,
)
