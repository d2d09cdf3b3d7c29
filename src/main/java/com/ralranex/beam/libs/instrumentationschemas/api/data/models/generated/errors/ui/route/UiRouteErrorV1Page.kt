package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.Serializable

/**
 * Stored as given: unlike UiRouteErrorV1Error, no length limit is applied.
 */
@Serializable
public class UiRouteErrorV1Page(

    /** **Required** - The URI of the page where the error was encountered */
    val uri: String,

    /** **Optional** - An id value corresponding to the page where the error was encountered */
    val id: String? = null,
)
