/*
 * Lists where an identity consent error applies; each constant's SerialName and value are the same
 * string as its name, so both forms agree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * IdentityConsentErrorV1Scope data model class.
 */
@Serializable
public enum class IdentityConsentErrorV1Scope(public val value: String) {

	/**
	 * The Error class uses this constant as its default scope.
	 */
	@SerialName("USER_FACING")
	USER_FACING("USER_FACING"),

	@SerialName("BACKGROUND")
	BACKGROUND("BACKGROUND"),

	@SerialName("RECOVERABLE")
	RECOVERABLE("RECOVERABLE"),
}
