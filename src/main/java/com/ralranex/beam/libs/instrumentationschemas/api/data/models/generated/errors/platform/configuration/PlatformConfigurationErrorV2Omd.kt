/*
 * Optional metadata that names the component involved, sent alongside the error.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import kotlinx.serialization.Serializable

@Serializable
public class PlatformConfigurationErrorV2Omd(
    public val component: String? = null,
)
