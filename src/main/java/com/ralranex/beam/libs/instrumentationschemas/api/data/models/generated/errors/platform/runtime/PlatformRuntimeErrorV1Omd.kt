/*
 * Serializable optional metadata holding a nullable component name, null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime

import kotlinx.serialization.Serializable

@Serializable
class PlatformRuntimeErrorV1Omd(
    val component: String? = null
)
