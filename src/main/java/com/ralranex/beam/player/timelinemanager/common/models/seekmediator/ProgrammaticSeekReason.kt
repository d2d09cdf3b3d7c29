/*
 * Names the reasons playback may be moved without a user seek request.
 */
package com.ralranex.beam.player.timelinemanager.common.models.seekmediator

enum class ProgrammaticSeekReason {

    SNAPBACK,

    SKIP_ALREADY_WATCHED_AD_BREAK
}
