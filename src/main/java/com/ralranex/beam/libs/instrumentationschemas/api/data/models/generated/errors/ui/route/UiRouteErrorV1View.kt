/*
 * Holds the required name of the view component involved in a UI route error.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.Serializable

@Serializable
class UiRouteErrorV1View(
    /**
     * The View Component
     */
    val name: String,
)
