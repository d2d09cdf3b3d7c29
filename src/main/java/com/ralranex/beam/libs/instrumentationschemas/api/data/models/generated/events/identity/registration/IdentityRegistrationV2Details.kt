package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import kotlinx.serialization.Serializable

/**
 * Registration event object model
 */
@Serializable
public class IdentityRegistrationV2Details(public val action: IdentityRegistrationV2Action,
        public val authProvider: String? = null)
