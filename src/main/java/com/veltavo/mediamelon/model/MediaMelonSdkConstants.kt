/*
 * Holds the string labels passed to the MediaMelon SDK as request types, grouped as manifest and
 * side requests, init segments and media segments.
 */
package com.veltavo.mediamelon.model

/**
 * MediaMelon request types supported by their SDK.
 */
internal object MediaMelonSdkConstants {

    // Request Types /////////
    const val REQUEST_TYPE_MANIFEST = "manifest"
    const val REQUEST_TYPE_DRM = "encryption"
    const val REQUEST_TYPE_TEXT = "subtitle"
    const val REQUEST_TYPE_PIR = "pir"

    const val REQUEST_TYPE_AUDIO_INIT = "audio_init"
    const val REQUEST_TYPE_VIDEO_INIT = "video_init"

    const val REQUEST_TYPE_VIDEO = "video"
    const val REQUEST_TYPE_AUDIO = "audio"
}
