/*
 * Holds one optional component string, which stays null when not supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

@Serializable
public class UiErrorPromptErrorV3Omd(
    public val component: String? = null,
)
