/*
 * Lists the kinds of token error, each constant carrying its own name as its string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityTokenErrorV1Classification(
    val value: String,
) {
    TOKEN_STORE("TOKEN_STORE"),
    TOKEN_DATA("TOKEN_DATA"),
    TOKEN_DELETION("TOKEN_DELETION"),
}
