// Stand-in for the MediaMelon SmartStreaming SDK's player states (not served by any registry).
package com.mediamelon.wrapper.smartstreaming

enum class MMPlayerState {
    PLAYING,
    PAUSED,
    STOPPED
}
