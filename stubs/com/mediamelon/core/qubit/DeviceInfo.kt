// Stand-in for the MediaMelon SmartStreaming SDK's device description (not served by any registry).
package com.mediamelon.core.qubit

class DeviceInfo {
    var deviceBrand: String? = null
    var deviceModel: String? = null
    var deviceOs: String? = null
    var deviceOsVersion: String? = null
    var width: Int = 0
    var height: Int = 0
}
