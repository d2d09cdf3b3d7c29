/*
 * Support-section display modes; the mapper picks one per error model.
 */
package com.ralranex.player.overlay.beam.error.model

enum class SupportSectionUiMode {
    HIDE,
    SHOW_SUPPORT_URL,
    SHOW_SESSION_ID,
    SHOW_ERROR_CODE_AND_SESSION_ID
}
