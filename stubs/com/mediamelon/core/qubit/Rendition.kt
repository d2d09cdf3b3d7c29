// Stand-in for the MediaMelon SmartStreaming SDK's rendition description (not served by any registry).
package com.mediamelon.core.qubit

class Rendition {
    var width: Int = 0
    var height: Int = 0
    var bitrate: Int = 0
    var frameRate: Float = 0f
    var aCodec: String? = null
    var vCodec: String? = null
}
