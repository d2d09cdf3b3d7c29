/*
 * Bundles five separate attribute objects into one NielsenDcrAdPayloadErrorEvent.Attributes value
 * through Kotlin interface delegation.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.AdAttributes
import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

/**
 * Each interface member is forwarded to the matching constructor object; data-class equality
 * compares those five objects, and any member declared by two interfaces would need an explicit
 * override.
 */
internal data class NielsenDcrAdPayloadErrorEventAttributesImpl(
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
    val adAttributes: AdAttributes,
    val errorAttributes: ErrorAttributes,
    val httpResultAttributes: HttpResultAttributes,
) : NielsenDcrAdPayloadErrorEvent.Attributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes,
    AdAttributes by adAttributes,
    ErrorAttributes by errorAttributes,
    HttpResultAttributes by httpResultAttributes
