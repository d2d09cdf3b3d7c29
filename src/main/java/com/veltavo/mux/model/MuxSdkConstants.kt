/*
 * Groups string values naming request types, with init types kept apart from plain video and
 * audio, and one cancel reason; all are visible only inside the module.
 */
package com.veltavo.mux.model

internal object MuxSdkConstants {
    internal const val REQUEST_CANCEL_REASON = "genericLoadCanceled"
    internal const val REQUEST_TYPE_MANIFEST = "manifest"
    internal const val REQUEST_TYPE_VIDEO = "video"
    internal const val REQUEST_TYPE_AUDIO = "audio"
    internal const val REQUEST_TYPE_TEXT = "subtitle"
    internal const val REQUEST_TYPE_DRM = "encryption"
    internal const val REQUEST_TYPE_PIR = "pir"
    internal const val REQUEST_TYPE_VIDEO_INIT = "video_init"
    internal const val REQUEST_TYPE_AUDIO_INIT = "audio_init"
}
