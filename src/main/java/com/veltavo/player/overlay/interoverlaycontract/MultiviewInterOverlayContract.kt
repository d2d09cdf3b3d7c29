/*
 * Groups four compile-time string constants named as multiview message topics.
 */
package com.veltavo.player.overlay.interoverlaycontract

object MultiviewInterOverlayContract {
    const val MESSAGE_TOPIC_MULTIVIEW_ENABLED = "topic_multiview_enabled"
    const val MESSAGE_TOPIC_SHOWN_CONTENT_DISCOVERY_OVERLAY = "topic_show_content_discovery_overlay"
    /**
     * Its value lacks the topic_ prefix the other three values share.
     */
    const val MESSAGE_TOPIC_MULTIVIEW_INITIALIZATION_COMPLETE = "MultiviewInitializationComplete"

    const val MESSAGE_TOPIC_LOAD_CONTENT_ON_BACK_INTERACTION = "topic_load_content_on_back_interaction"
}
