/*
 * Combines playback, playhead, error and HTTP result attributes into one error-event attributes
 * value, forwarding each interface's members to the matching constructor argument.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

/**
 * Equality, hashCode and copy work on the four delegate objects, not on the individual forwarded
 * values.
 */
internal data class NielsenDcrContentPayloadErrorEventAttributesImpl(
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
    val errorAttributes: ErrorAttributes,
    val httpResultAttributes: HttpResultAttributes,
) : NielsenDcrContentPayloadErrorEvent.Attributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes,
    ErrorAttributes by errorAttributes,
    HttpResultAttributes by httpResultAttributes
