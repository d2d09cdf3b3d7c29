package com.veltavo.mediamelon.model

/**
 * Enum class defining the display modes supported by the MediaMelon plugin.
 */
enum class DisplayMode {
    /**
     * Used to indicate that the media is being played as a listening session.
     */
    LISTENING,

    /**
     * Used to indicate that the media is being played in fullscreen.
     */
    FULLSCREEN;

    companion object {
        /**
         * Key under which the chosen display mode is sent as a custom event value.
         */
        internal const val CUSTOM_EVENT_KEY = "DISPLAY_MODE"
    }
}
