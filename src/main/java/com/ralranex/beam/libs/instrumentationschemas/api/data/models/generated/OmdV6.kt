/*
 * Serializable model carrying a single required component string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

/**
 * Without a default, input lacking component fails to deserialize.
 */
@Serializable
public data class OmdV6(
  public val component: String,
)
