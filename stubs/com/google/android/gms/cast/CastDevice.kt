// Stand-in for com.google.android.gms.cast.CastDevice (Google Cast SDK, play-services-cast; not served
// at the version the player SDK was built with). Only the type is named by the player's cast
// message listener; no member is called.
package com.google.android.gms.cast

/** A receiver device a cast session talks to. */
open class CastDevice
