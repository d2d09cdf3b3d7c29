// Stand-in for the MediaMelon SmartStreaming SDK's ad description (not served by any registry).
package com.mediamelon.core.qubit.ep

class AdInfo {
    var adId: String? = null
}
