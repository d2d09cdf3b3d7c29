/*
 * Holds the attribute values of one interaction event as an immutable data class and exposes them
 * through the InteractionSharedAttributes interface.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.ActionType
import com.veltavo.adtech.sdk.telemetry.InteractionSharedAttributes

/**
 * Every property is required and non-null, with no defaults; the generated equals, hashCode and
 * copy use all twelve values, including locationPosition and personalized.
 */
internal data class InteractionEventAttributesImpl(
    override val contentType: String,
    override val elementType: String,
    override val elementTypeSubType: String,
    override val action: ActionType,
    override val element: String,
    override val location: String,
    override val locationPosition: Int,
    override val personalized: Boolean,
    override val screenName: String,
    override val screenURI: String,
    override val targetText: String,
    override val targetURI: String
) : InteractionSharedAttributes
