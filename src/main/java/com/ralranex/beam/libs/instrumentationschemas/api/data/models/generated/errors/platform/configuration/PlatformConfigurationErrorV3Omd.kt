/*
 * Serializable holder for an optional component string, absent by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import kotlinx.serialization.Serializable

@Serializable
class PlatformConfigurationErrorV3Omd(
    val component: String? = null,
)
