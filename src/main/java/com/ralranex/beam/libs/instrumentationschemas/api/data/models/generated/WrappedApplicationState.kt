/*
 * Serializable wrapper for one required ApplicationStateV6; decoding fails when applicationState
 * is missing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

import kotlinx.serialization.Serializable

@Serializable
class WrappedApplicationState(
    val applicationState: ApplicationStateV6,
)
