/*
 * Serializable client-failure record whose reason defaults to null when the input omits it.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.service.http

import kotlinx.serialization.Serializable

@Serializable
class ServiceHttpErrorV1ClientFailure(
    val reason: ServiceHttpErrorV1Reason? = null,
)
