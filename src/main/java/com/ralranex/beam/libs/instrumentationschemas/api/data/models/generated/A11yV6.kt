/*
 * Serializable model whose two fields are nullable and default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
data class A11yV6(
    val isEnabled: Boolean? = null,
    val services: String? = null
)
