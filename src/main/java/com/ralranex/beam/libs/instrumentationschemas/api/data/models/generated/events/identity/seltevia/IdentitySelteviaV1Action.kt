package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia

import kotlinx.serialization.Serializable

/**
 * An action to send with an seltevia captcha challenge event.
 */
@Serializable
enum class IdentitySelteviaV1Action(val value: String) {
	/**
	 * Each value string equals its constant name, so name-based and value-based text agree.
	 */
	CHALLENGE_LOADED("CHALLENGE_LOADED"),
	CHALLENGE_SHOWN("CHALLENGE_SHOWN"),
	CHALLENGE_HIDE("CHALLENGE_HIDE"),
	CHALLENGE_SUPPRESSED("CHALLENGE_SUPPRESSED"),
	CHALLENGE_COMPLETE("CHALLENGE_COMPLETE");
}
