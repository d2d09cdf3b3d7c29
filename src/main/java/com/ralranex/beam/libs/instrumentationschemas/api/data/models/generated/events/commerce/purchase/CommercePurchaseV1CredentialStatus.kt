/*
 * Lists the credential availability states a purchase can record, each holding a string equal to
 * its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase

import kotlinx.serialization.Serializable

@Serializable
@Suppress("EnumEntryName")
public enum class CommercePurchaseV1CredentialStatus(public val `value`: String) {
    SUPPORTED_AVAILABLE("SUPPORTED_AVAILABLE"),
    SUPPORTED_UNAVAILABLE("SUPPORTED_UNAVAILABLE"),
    SUPPORTED_UNKNOWN("SUPPORTED_UNKNOWN");
}
