/*
 * Lists the display forms of an error prompt, each carrying a value string equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

@Serializable
public enum class UiErrorPromptErrorV3Type(
	public val `value`: String,
) {
	TOASTER("TOASTER"),
	MODAL("MODAL"),
	FULL_PAGE("FULL_PAGE"),
}
