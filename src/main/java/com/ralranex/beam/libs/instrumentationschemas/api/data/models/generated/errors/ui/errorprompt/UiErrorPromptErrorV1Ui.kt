package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

/**
 * Description of the style of the error presentation to the user.
 */
@Serializable
public class UiErrorPromptErrorV1Ui(
    /**
     * Allowed values for the `ui.type` property
     */
    public val type: UiErrorPromptErrorV1Type,
    /**
     * Ids of the errors this prompt refers to
     */
    public val errorIds: Array<String>? = null,
)
