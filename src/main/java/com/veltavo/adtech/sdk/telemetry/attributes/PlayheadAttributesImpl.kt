/*
 * Pairs a stream position with a content position as an immutable PlayheadAttributes value.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.Position
import kotlinx.serialization.Serializable

/**
 * Every property type, including Position, must itself be serializable for this to work.
 */
@Serializable
data class PlayheadAttributesImpl(
    override val streamPosition: Position,
    override val contentPosition: Position
) : PlayheadAttributes
