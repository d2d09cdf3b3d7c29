/*
 * Holds an error prompt's translation key, display type and optional error ids, which default to
 * null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

@Serializable
public class UiErrorPromptErrorV3Ui(
	public val translationKey: String,
	public val type: UiErrorPromptErrorV3Type,
	public val errorIds: Array<String>? = null,
)
