/*
 * Lists the actions a seltevia event can report, such as a challenge loading, showing, being
 * suppressed, completing or failing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentitySelteviaV3Action(public val value: String) {
    CHALLENGE_LOADED("CHALLENGE_LOADED"),
    CHALLENGE_SHOWN("CHALLENGE_SHOWN"),
    CHALLENGE_HIDE("CHALLENGE_HIDE"),
    CHALLENGE_SUPPRESSED("CHALLENGE_SUPPRESSED"),
    CHALLENGE_COMPLETE("CHALLENGE_COMPLETE"),
    CHALLENGE_FAILED("CHALLENGE_FAILED"),
    CHALLENGE_READY("CHALLENGE_READY"),
    CHALLENGE_SHOW("CHALLENGE_SHOW")
}
