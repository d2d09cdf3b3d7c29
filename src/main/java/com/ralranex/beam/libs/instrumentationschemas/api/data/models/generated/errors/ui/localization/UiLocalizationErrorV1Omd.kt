/*
 * Serializable optional metadata for the event, holding just a nullable component name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization

import kotlinx.serialization.Serializable

@Serializable
public class UiLocalizationErrorV1Omd internal constructor(
    public val component: String? = null
)
