/*
 * Lists the scopes an error prompt can report, each constant holding a value string equal to its
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

@Serializable
public enum class UiErrorPromptErrorV3Scope(
	public val `value`: String,
) {
	TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
	BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
	RECOVERABLE("RECOVERABLE"),
	BACKGROUND("BACKGROUND"),
}
