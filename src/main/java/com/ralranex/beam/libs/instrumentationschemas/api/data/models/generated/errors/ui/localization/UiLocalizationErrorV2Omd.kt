/*
 * Serializable holder for optional metadata naming a component, null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization

import kotlinx.serialization.Serializable

@Serializable
public class UiLocalizationErrorV2Omd(
    public val component: String? = null,
)
