/*
 * Builds the fixed set of view resource IDs that ServerSideAdOverlayObstructingViewsEvent uses by
 * default, and tags each ID with a purpose. The JvmName annotation sets the generated class name,
 * so Java callers reach the function as a static method of
 * ServerSideAdOverlayObstructingViewsEventKt.
 */
@file:JvmName("ServerSideAdOverlayObstructingViewsEventKt")

package com.veltavo.adtech.sdk.ad.ui.event

import com.veltavo.adtech.sdk.R
import com.veltavo.adtech.sdk.ad.ui.event.ObstructingView.ObstructingViewPurpose

fun getAdUIObstructingViews(): List<ObstructingView> {
    // Builds a new list of eleven entries on each call. Play and pause are VIDEO_CONTROLS, the
    // back arrow is CLOSE_AD, and the other eight are OTHER.
    return listOf(
        ObstructingView(R.id.adtech_server_side_ad_container, ObstructingViewPurpose.OTHER),
        ObstructingView(R.id.adtech_server_side_ad_label, ObstructingViewPurpose.OTHER),
        ObstructingView(R.id.adtech_server_side_ad_counter_container, ObstructingViewPurpose.OTHER),
        ObstructingView(R.id.adtech_server_side_ad_counter, ObstructingViewPurpose.OTHER),
        ObstructingView(R.id.adtech_server_side_ad_countdown, ObstructingViewPurpose.OTHER),
        ObstructingView(R.id.adtech_server_side_ad_learn_more, ObstructingViewPurpose.OTHER),
        ObstructingView(R.id.button_player_controls_play, ObstructingViewPurpose.VIDEO_CONTROLS),
        ObstructingView(R.id.button_player_controls_pause, ObstructingViewPurpose.VIDEO_CONTROLS),
        ObstructingView(R.id.button_player_controls_to_fullscreen, ObstructingViewPurpose.OTHER),
        ObstructingView(R.id.button_player_controls_track_controls, ObstructingViewPurpose.OTHER),
        ObstructingView(R.id.button_player_controls_back_arrow, ObstructingViewPurpose.CLOSE_AD),
    )
}
