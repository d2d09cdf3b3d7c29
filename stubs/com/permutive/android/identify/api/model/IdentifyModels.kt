// Stand-in for the audience-segmentation SDK's identify request and answer (vendor SDK, not
// served by a registry).
package com.permutive.android.identify.api.model

import kotlinx.serialization.Serializable

@Serializable
data class AliasIdentity(val identity: String, val tag: String, val index: Int)

@Serializable
data class IdentifyBody(val identity: String, val aliases: List<AliasIdentity>)

@Serializable
data class IdentifyResponse(val id: String)
