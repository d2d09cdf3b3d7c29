/*
 * Serializable holder for one optional UI component string, null when unset.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.Serializable

/**
 * The only field has a default, so calling with no arguments works.
 */
@Serializable
public class UiRouteErrorV1Omd(

    /** **Optional** - The UI component. */
    public val component: String? = null,
)
