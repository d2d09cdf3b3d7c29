package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

/**
 * OS Details
 */
@Serializable
public data class OsV6(public val buildVersion: String? = null)
