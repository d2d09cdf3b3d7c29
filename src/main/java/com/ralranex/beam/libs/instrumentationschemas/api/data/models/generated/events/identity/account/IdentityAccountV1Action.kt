/*
 * Lists the account changes an event can report. Each constant's value repeats its own name, and
 * kotlinx serialization encodes constants by name by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityAccountV1Action(
    val value: String
) {
    BIO_UPDATE("BIO_UPDATE"),

    EMAIL_UPDATE("EMAIL_UPDATE"),

    PASSWORD_UPDATE("PASSWORD_UPDATE"),

    PHONE_UPDATE("PHONE_UPDATE"),

    PHOTO_UPDATE("PHOTO_UPDATE"),

    USERNAME_UPDATE("USERNAME_UPDATE"),

    AUTH_PROVIDER_UPDATE("AUTH_PROVIDER_UPDATE"),

    SHARED_CREDENTIALS_UPDATE("SHARED_CREDENTIALS_UPDATE")
}
