/*
 * Lists the kinds of account change that a version-2 identity-account event can report, and each
 * kind is written to JSON under its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentityAccountV2Action(
    val value: String
) {
    /**
     * Decoding matches the JSON text against these SerialName strings, not against the Kotlin
     * constant names.
     */
    @SerialName(value = "BIO_UPDATE")
    BIO_UPDATE(value = "BIO_UPDATE"),
    @SerialName(value = "EMAIL_UPDATE")
    EMAIL_UPDATE(value = "EMAIL_UPDATE"),
    @SerialName(value = "PASSWORD_UPDATE")
    PASSWORD_UPDATE(value = "PASSWORD_UPDATE"),
    @SerialName(value = "PHONE_UPDATE")
    PHONE_UPDATE(value = "PHONE_UPDATE"),
    @SerialName(value = "PHOTO_UPDATE")
    PHOTO_UPDATE(value = "PHOTO_UPDATE"),
    @SerialName(value = "USERNAME_UPDATE")
    USERNAME_UPDATE(value = "USERNAME_UPDATE"),
    @SerialName(value = "AUTH_PROVIDER_UPDATE")
    AUTH_PROVIDER_UPDATE(value = "AUTH_PROVIDER_UPDATE"),
    @SerialName(value = "SHARED_CREDENTIALS_UPDATE")
    SHARED_CREDENTIALS_UPDATE(value = "SHARED_CREDENTIALS_UPDATE");
}
