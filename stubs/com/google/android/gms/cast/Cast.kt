// Stand-in for com.google.android.gms.cast.Cast and CastMediaControlIntent (Google Cast SDK, not
// served): the custom-message callback type and the route category for a receiver application.
package com.google.android.gms.cast

object Cast {
    /** Receives the messages a receiver sends on one namespace. */
    interface MessageReceivedCallback {
        fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String)
    }
}

object CastMediaControlIntent {
    /** The media-route control category of routes that can run the given receiver application. */
    @JvmStatic
    fun categoryForCast(applicationId: String): String {
        require(applicationId.isNotEmpty()) { "applicationId cannot be empty" }
        return "com.google.android.gms.cast.CATEGORY_CAST/$applicationId"
    }
}
