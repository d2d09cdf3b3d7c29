/*
 * Lists the two consent failure kinds; each constant's value string matches its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityConsentErrorV2Classification(public val `value`: String) {
    FETCH_FAILED("FETCH_FAILED"),
    UPDATE_FAILED("UPDATE_FAILED"),
}
