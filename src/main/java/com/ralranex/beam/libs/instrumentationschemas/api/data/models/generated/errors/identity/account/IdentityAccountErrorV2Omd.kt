package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import kotlinx.serialization.Serializable

/**
 * Optional OMD block for the event; component stays null when no flow is given.
 */
@Serializable
class IdentityAccountErrorV2Omd(
    /** UI flow/screen where the error occurred */
    val component: String? = null
)
