/*
 * Serializable holder for one optional component string, absent by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
class IdentityLookupErrorV1Omd(
  val component: String? = null,
)
