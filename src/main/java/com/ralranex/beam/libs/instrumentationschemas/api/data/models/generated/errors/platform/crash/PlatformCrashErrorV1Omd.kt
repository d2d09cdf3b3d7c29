/*
 * Carries an optional component name, which stays null when not given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash

import kotlinx.serialization.Serializable

@Serializable
public class PlatformCrashErrorV1Omd(
    public val component: String? = null,
)
