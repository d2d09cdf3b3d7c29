package com.veltavo.adtech.sdk.ad.ui.serversideadoverlay

@SuppressWarnings("MagicNumber")
data object DisplayThreshold {
    /** If the width of the content view covers more than 95% of the screen, it is considered "Fullscreen" */
    const val FULLSCREEN_THRESHOLD: Float = 0.95f
    /** A content view is considered wide if it's more than 80% of the width and height less than 35% of the height. */
    const val WIDE_VIEW_MIN_WIDTH_THRESHOLD: Float = 0.80f
    /**
     * Upper bound on a wide view's height as a fraction of screen height, checked together with
     * the width minimum.
     */
    const val WIDE_VIEW_MAX_HEIGHT_THRESHOLD: Float = 0.35f
}
