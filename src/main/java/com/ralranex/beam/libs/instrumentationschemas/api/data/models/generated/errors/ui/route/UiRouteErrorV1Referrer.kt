package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a referrer can be built with no arguments.
 */
@Serializable
class UiRouteErrorV1Referrer(
    /**
     * Identifier of the referrer.
     */
    val id: String? = null,

    /**
     * Referrer URI.
     */
    val uri: String? = null,
)
