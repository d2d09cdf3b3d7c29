// Stand-in for com.google.android.gms.cast.CastDevice (Google Cast SDK, play-services-cast; not served
// at the version the player SDK was built with). A receiver device a sender session connects to; it
// keeps the custom-namespace messages the sender sends it.
package com.google.android.gms.cast

/** A receiver device a cast session talks to. */
open class CastDevice(val deviceId: String = "", val friendlyName: String? = null) {
    /** (namespace, message) pairs the sender has sent to this device, oldest first. */
    val receivedMessages: MutableList<Pair<String, String>> = java.util.Collections.synchronizedList(mutableListOf())
}
