/*
 * Serializable holder for an optional component string, null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash

import kotlinx.serialization.Serializable

@Serializable
class PlatformCrashErrorV2Omd(
    val component: String? = null
)
