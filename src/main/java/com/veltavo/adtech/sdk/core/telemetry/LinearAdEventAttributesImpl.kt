/*
 * Combines three separate attribute objects into one LinearAdEvent.Attributes value, using Kotlin
 * interface delegation so each interface's members are read straight from the matching constructor
 * argument.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.events.LinearAdEvent

/**
 * Equality, hashing and copy cover only the three wrapped objects, because delegated members are
 * not primary-constructor properties.
 */
data class LinearAdEventAttributesImpl(
    val linearAdAttributes: LinearAdAttributes,
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes
) : LinearAdEvent.Attributes,
    LinearAdAttributes by linearAdAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes
