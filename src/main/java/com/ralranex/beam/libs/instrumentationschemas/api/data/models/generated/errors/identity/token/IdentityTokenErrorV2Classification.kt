/*
 * Fixed set of three classification constants, each storing a value string identical to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityTokenErrorV2Classification(val value: String) {
    TOKEN_STORE("TOKEN_STORE"),
    TOKEN_DATA("TOKEN_DATA"),
    TOKEN_DELETION("TOKEN_DELETION")
}
