/*
 * Declares string topic keys and small immutable message payloads that overlays can exchange.
 * Nothing here holds state or binds a topic to a payload type, so the sending and receiving code
 * must pair them.
 */
package com.veltavo.player.overlay.interoverlaycontract

class PlayerControlsSportsTimelineInterOverlayContract {
    /**
     * Each topic string below is distinct, so a receiver matching on these constants can't mix up
     * two topics.
     */
    companion object {
        const val MESSAGE_TOPIC_TIMELINE_DATA_AVAILABILITY = "topic_timeline_availability"
        const val MESSAGE_TOPIC_TIMELINE_TOGGLE_ENABLED = "topic_timeline_toggle_enabled"
        const val MESSAGE_TOPIC_TIMELINE_MARKERS_TOGGLE_CHANGE =
            "topic_timeline_markers_toggle_change"
        const val MESSAGE_TOPIC_PROBLEM_REPORT_BUTTON_ENABLED =
            "topic_problem_report_button_enabled"
        const val MESSAGE_TOPIC_MORE_TO_WATCH_TOGGLE_ENABLED =
            "topic_more_to_watch_toggle_enabled"
        const val MESSAGE_TOPIC_UI_SYNC_TIMEBAR_PADDING = "topic_timebar_padding"
        const val MESSAGE_TOPIC_PROBLEM_REPORT_BUTTON_ACTION =
            "topic_problem_report_button_action"
        const val MESSAGE_TOPIC_MORE_TO_WATCH_TOGGLE_CHANGE = "topic_timebar_more_to_watch_change"
        const val MESSAGE_TOPIC_TIMEBAR_SIZE_CHANGE = "topic_timebar_size_change"
    }

    data class UiSyncMessage(val timeBarTopEdgePositionInPixel: Int)

    data class TimelineToggleEnabledMessage(val isEnabled: Boolean)

    data class ProblemReportButtonEnabledMessage(val isEnabled: Boolean)

    data class MoreToWatchToggleEnabledMessage(val isEnabled: Boolean)

    /**
     * Data-class equality makes two messages with the same isOn compare equal.
     */
    data class ToggleStateChangeMessage(val isOn: Boolean)
    data class TimelineDataAvailabilityMessage(val isAvailable: Boolean)

    /**
     * Both fields default to 0, so TimebarSizeChangeMessage() describes a zero-width bar at
     * position 0.
     */
    data class TimebarSizeChangeMessage(
        val leftEdgeAbsPosition: Int = 0,
        val width: Int = 0,
    )
}
