// Stand-in for the MediaMelon SmartStreaming SDK's request status (not served by any registry).
package com.mediamelon.core.qubit

enum class RequestStatus {
    FAILED,
    CANCELLED
}
