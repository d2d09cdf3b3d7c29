package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

/**
 * AUTO-GENERATED. Changes in this file will be lost when this file is re-generated.
 *
 * Class name: omd
 */
@Serializable
public class UiErrorPromptErrorV2Omd(
    /** The component to be attributed to the event. */
    public val component: String? = null
)
