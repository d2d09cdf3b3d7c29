/*
 * Declares two compile-time string constants named as message topic identifiers.
 */
package com.veltavo.player.overlay.interoverlaycontract

object CommonOverlayContract {
    const val MESSAGE_TOPIC_UI_GAIN_FOCUS = "topic_gain_focus"

    const val MESSAGE_TOPIC_CONTENT_METADATA_UPDATED = "topic_content_metadata_updated"
}
