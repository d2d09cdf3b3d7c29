package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime

import kotlinx.serialization.Serializable

/**
 * Additional metadata fields included as part of the `omd` metadata block.
 *
 * Fields:
 *  - component: Component name
 */
@Serializable
class PlatformRuntimeErrorV2Omd (

    val component: String? = null
    
)
