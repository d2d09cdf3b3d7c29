package com.ralranex.hbomax;

public final class R {

    public static final class color {
        public static int primary = 2131099868;

        private color() {
        }
    }

    public static final class dimen {
        public static int player_server_side_ad_label_height = 2131165509;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int banner = 2131230810;
        public static int icon = 2131231213;
        public static int splash = 2131231510;

        private drawable() {
        }
    }

    public static final class string {
        public static int adtech_server_side_ad_accessibility_full_text = 2131886107;
        public static int adtech_server_side_ad_accessibility_only_timer_text = 2131886108;
        public static int adtech_server_side_ad_accessibility_pause_ad = 2131886109;
        public static int adtech_server_side_ad_accessibility_pause_ad_shoppable_overlay = 2131886110;
        public static int adtech_server_side_ad_accessibility_pause_ad_sponsor = 2131886111;
        public static int adtech_server_side_ad_accessibility_short_text = 2131886112;
        public static int adtech_server_side_ad_countdown_initial_text = 2131886113;
        public static int adtech_server_side_ad_counter_text = 2131886114;
        public static int adtech_server_side_ad_label_text = 2131886115;
        public static int adtech_server_side_ad_learn_more_text = 2131886116;
        public static int adtech_server_side_sponsor_ad_accessibility_full_text = 2131886118;
        public static int adtech_server_side_sponsor_ad_accessibility_only_timer_text = 2131886119;
        public static int adtech_server_side_sponsor_label_text = 2131886120;
        public static int amazon_content_launcher_id = 2131886121;
        public static int amazon_partner_id = 2131886122;
        public static int app_name = 2131886127;
        public static int branch_short_domain = 2131886132;
        public static int deeplink_hosts = 2131886218;
        public static int io_branch_sdk_BranchKey = 2131886323;
        public static int io_branch_sdk_BranchKey_test = 2131886324;
        public static int launcher_channel_config_featured = 2131886325;
        public static int pmr_channel_id = 2131886372;
        public static int psdk_beam_awo_listening_mode_description = 2131886373;
        public static int psdk_beam_awo_listening_mode_on = 2131886374;
        public static int psdk_beam_cdc_selection_suffix = 2131886375;
        public static int psdk_beam_cdc_tab_item_not_selection_text = 2131886376;
        public static int psdk_beam_cdc_tab_item_selection_text = 2131886377;
        public static int psdk_beam_cdc_unselection_suffix = 2131886378;
        public static int psdk_beam_cdo_close_button = 2131886379;
        public static int psdk_beam_cdo_error_view_message = 2131886380;
        public static int psdk_beam_mvo_a11y_action_navigate_to_multiple_targets = 2131886382;
        public static int psdk_beam_mvo_a11y_action_navigate_to_one_target = 2131886383;
        public static int psdk_beam_mvo_a11y_action_navigation_destination_cdo = 2131886384;
        public static int psdk_beam_mvo_a11y_action_navigation_destination_feedbox = 2131886385;
        public static int psdk_beam_mvo_a11y_action_select = 2131886386;
        public static int psdk_beam_mvo_a11y_direction_down = 2131886387;
        public static int psdk_beam_mvo_a11y_direction_left = 2131886388;
        public static int psdk_beam_mvo_a11y_direction_right = 2131886389;
        public static int psdk_beam_mvo_a11y_direction_up = 2131886390;
        public static int psdk_beam_mvo_a11y_index = 2131886391;
        public static int psdk_beam_mvo_a11y_playing_live = 2131886392;
        public static int psdk_beam_mvo_a11y_type = 2131886394;
        public static int psdk_beam_mvo_live_badge_text = 2131886397;
        public static int psdk_beam_notification_download_manager_initializing = 2131886398;
        public static int psdk_beam_notification_download_service_unavailable = 2131886399;
        public static int psdk_beam_paio_player_loading = 2131886400;
        public static int psdk_beam_pco_action_unavailable_announcement = 2131886401;
        public static int psdk_beam_pco_alerts_off = 2131886402;
        public static int psdk_beam_pco_alerts_on = 2131886403;
        public static int psdk_beam_pco_behind_live = 2131886404;
        public static int psdk_beam_pco_caption_button = 2131886405;
        public static int psdk_beam_pco_cast_button = 2131886406;
        public static int psdk_beam_pco_close_fullscreen_button = 2131886408;
        public static int psdk_beam_pco_event_alerts_toggled_off_action_announcement = 2131886409;
        public static int psdk_beam_pco_event_alerts_toggled_off_focused_announcement = 2131886410;
        public static int psdk_beam_pco_event_alerts_toggled_on_action_announcement = 2131886411;
        public static int psdk_beam_pco_event_alerts_toggled_on_focused_announcement = 2131886412;
        public static int psdk_beam_pco_exit_back_arrow = 2131886413;
        public static int psdk_beam_pco_ffwd_action_announcement_1x = 2131886414;
        public static int psdk_beam_pco_ffwd_action_announcement_2x = 2131886415;
        public static int psdk_beam_pco_ffwd_action_announcement_3x = 2131886416;
        public static int psdk_beam_pco_ffwd_action_announcement_4x = 2131886417;
        public static int psdk_beam_pco_ffwd_button_1x = 2131886418;
        public static int psdk_beam_pco_ffwd_button_2x = 2131886419;
        public static int psdk_beam_pco_ffwd_button_3x = 2131886420;
        public static int psdk_beam_pco_ffwd_button_4x = 2131886421;
        public static int psdk_beam_pco_go_live_button = 2131886422;
        public static int psdk_beam_pco_go_live_button_cd = 2131886423;
        public static int psdk_beam_pco_in_app_pip_button = 2131886424;
        public static int psdk_beam_pco_jump_fwd_button = 2131886425;
        public static int psdk_beam_pco_jump_rwd_button = 2131886426;
        public static int psdk_beam_pco_listening_mode_off_double_tap = 2131886427;
        public static int psdk_beam_pco_listening_mode_on_double_tap = 2131886428;
        public static int psdk_beam_pco_live_badge = 2131886429;
        public static int psdk_beam_pco_live_label_text = 2131886430;
        public static int psdk_beam_pco_live_text = 2131886431;
        public static int psdk_beam_pco_more_episodes_text = 2131886432;
        public static int psdk_beam_pco_more_to_watch_button = 2131886433;
        public static int psdk_beam_pco_pause_button = 2131886434;
        public static int psdk_beam_pco_play_button = 2131886435;
        public static int psdk_beam_pco_player_paused_action = 2131886436;
        public static int psdk_beam_pco_player_playing_action = 2131886437;
        public static int psdk_beam_pco_player_playing_live_action = 2131886438;
        public static int psdk_beam_pco_player_playing_multiview_action = 2131886439;
        public static int psdk_beam_pco_progress_announcement = 2131886440;
        public static int psdk_beam_pco_progress_announcement_live = 2131886441;
        public static int psdk_beam_pco_progress_hours_announcement = 2131886442;
        public static int psdk_beam_pco_progress_hours_announcement_live = 2131886443;
        public static int psdk_beam_pco_ratings_and_advisories_button = 2131886444;
        public static int psdk_beam_pco_replay_badge = 2131886445;
        public static int psdk_beam_pco_replay_label_text = 2131886446;
        public static int psdk_beam_pco_replay_text = 2131886447;
        public static int psdk_beam_pco_rwd_action_announcement_1x = 2131886448;
        public static int psdk_beam_pco_rwd_action_announcement_2x = 2131886449;
        public static int psdk_beam_pco_rwd_action_announcement_3x = 2131886450;
        public static int psdk_beam_pco_rwd_action_announcement_4x = 2131886451;
        public static int psdk_beam_pco_rwd_button_1x = 2131886452;
        public static int psdk_beam_pco_rwd_button_2x = 2131886453;
        public static int psdk_beam_pco_rwd_button_3x = 2131886454;
        public static int psdk_beam_pco_rwd_button_4x = 2131886455;
        public static int psdk_beam_pco_showcase_subtitle = 2131886456;
        public static int psdk_beam_pco_showcase_title = 2131886457;
        public static int psdk_beam_pco_subtitle_noseason_episode_format = 2131886458;
        public static int psdk_beam_pco_subtitle_noseason_noepisode_format = 2131886459;
        public static int psdk_beam_pco_subtitle_season_episode_format = 2131886460;
        public static int psdk_beam_pco_subtitle_season_label_format = 2131886461;
        public static int psdk_beam_pco_subtitle_season_noepisode_format = 2131886462;
        public static int psdk_beam_pco_subtitle_season_number_format = 2131886463;
        public static int psdk_beam_pco_timeline_toggle_button = 2131886464;
        public static int psdk_beam_pco_to_fullscreen_button = 2131886466;
        public static int psdk_beam_pco_tooltip_return_to_video = 2131886467;
        public static int psdk_beam_pco_tooltip_turn_on_listening_mode = 2131886468;
        public static int psdk_beam_pco_track_selection_dialog_button = 2131886469;
        public static int psdk_beam_pcoc_mute_button = 2131886470;
        public static int psdk_beam_pcoc_mute_button_selected = 2131886471;
        public static int psdk_beam_pcoc_un_mute_button = 2131886472;
        public static int psdk_beam_pcoc_un_mute_button_selected = 2131886473;
        public static int psdk_beam_peo_error_back_button = 2131886503;
        public static int psdk_beam_peo_error_continue_button = 2131886504;
        public static int psdk_beam_peo_error_retry_button = 2131886505;
        public static int psdk_beam_peo_error_to_settings_button = 2131886506;
        public static int psdk_beam_peo_player_error_back = 2131886507;
        public static int psdk_beam_peo_player_error_blackout = 2131886508;
        public static int psdk_beam_peo_player_error_blackout_extra_info = 2131886509;
        public static int psdk_beam_peo_player_error_blackout_extra_info_tv = 2131886510;
        public static int psdk_beam_peo_player_error_code = 2131886511;
        public static int psdk_beam_peo_player_error_concurrent_streams = 2131886512;
        public static int psdk_beam_peo_player_error_concurrent_streams_content_segment_exceeded_message = 2131886513;
        public static int psdk_beam_peo_player_error_concurrent_streams_content_segment_exceeded_message_extra_info = 2131886514;
        public static int psdk_beam_peo_player_error_concurrent_streams_extra_info = 2131886515;
        public static int psdk_beam_peo_player_error_concurrent_streams_extra_info_tv = 2131886516;
        public static int psdk_beam_peo_player_error_content_not_found = 2131886517;
        public static int psdk_beam_peo_player_error_content_not_found_info = 2131886518;
        public static int psdk_beam_peo_player_error_continue = 2131886519;
        public static int psdk_beam_peo_player_error_decoder_fallback_failed_message = 2131886520;
        public static int psdk_beam_peo_player_error_decoder_fallback_failed_message_extra_info = 2131886521;
        public static int psdk_beam_peo_player_error_drm_device_revoked = 2131886522;
        public static int psdk_beam_peo_player_error_drm_device_revoked_extra_info = 2131886523;
        public static int psdk_beam_peo_player_error_drm_device_revoked_extra_info_tv = 2131886524;
        public static int psdk_beam_peo_player_error_drm_generic = 2131886525;
        public static int psdk_beam_peo_player_error_drm_generic_extra_info = 2131886526;
        public static int psdk_beam_peo_player_error_drm_generic_extra_info_tv = 2131886527;
        public static int psdk_beam_peo_player_error_generic = 2131886528;
        public static int psdk_beam_peo_player_error_generic_extra_info = 2131886529;
        public static int psdk_beam_peo_player_error_generic_extra_info_tv = 2131886530;
        public static int psdk_beam_peo_player_error_geoblocked = 2131886531;
        public static int psdk_beam_peo_player_error_geoblocked_extra_info = 2131886532;
        public static int psdk_beam_peo_player_error_geoblocked_extra_info_tv = 2131886533;
        public static int psdk_beam_peo_player_error_live_event_ended = 2131886534;
        public static int psdk_beam_peo_player_error_live_not_started_yet = 2131886535;
        public static int psdk_beam_peo_player_error_live_not_started_yet_extra_info = 2131886536;
        public static int psdk_beam_peo_player_error_login_message = 2131886537;
        public static int psdk_beam_peo_player_error_login_message_extra_info = 2131886538;
        public static int psdk_beam_peo_player_error_network_connection_lost_message = 2131886539;
        public static int psdk_beam_peo_player_error_network_connection_lost_message_extra_info = 2131886540;
        public static int psdk_beam_peo_player_error_reauthentication_message = 2131886541;
        public static int psdk_beam_peo_player_error_reauthentication_message_extra_info = 2131886542;
        public static int psdk_beam_peo_player_error_report_generic_instruction = 2131886543;
        public static int psdk_beam_peo_player_error_report_instruction = 2131886544;
        public static int psdk_beam_peo_player_error_retry = 2131886545;
        public static int psdk_beam_peo_player_error_stream_over_mobile_network_not_allowed = 2131886546;
        public static int psdk_beam_peo_player_error_stream_over_mobile_network_not_allowed_extra_info = 2131886547;
        public static int psdk_beam_peo_player_error_stream_over_mobile_network_not_allowed_extra_info_tv = 2131886548;
        public static int psdk_beam_peo_player_error_stream_over_wifi_only_allowed = 2131886549;
        public static int psdk_beam_peo_player_error_to_settings = 2131886550;
        public static int psdk_beam_peo_player_session_id = 2131886551;
        public static int psdk_beam_peo_player_support_url_blackout = 2131886552;
        public static int psdk_beam_peo_player_support_url_concurrency = 2131886553;
        public static int psdk_beam_peo_player_support_url_drm_device_revoked = 2131886554;
        public static int psdk_beam_peo_player_support_url_drm_restrictions = 2131886555;
        public static int psdk_beam_peo_player_support_url_geo_restrictions = 2131886556;
        public static int psdk_beam_peo_player_support_url_other = 2131886557;
        public static int psdk_beam_peo_player_support_url_streaming_over_cellular = 2131886558;
        public static int psdk_beam_puc_view_content_description = 2131886559;
        public static int psdk_beam_puno_close_up_next_view_icon = 2131886560;
        public static int psdk_beam_puno_label_text = 2131886561;
        public static int psdk_beam_puno_noseason_episode_format = 2131886562;
        public static int psdk_beam_puno_season_episode_format = 2131886563;
        public static int psdk_beam_puno_season_episode_number_label_format = 2131886564;
        public static int psdk_beam_puno_season_noepisode_format = 2131886565;
        public static int psdk_beam_puno_selected_with_timer_paused = 2131886566;
        public static int psdk_beam_puno_selected_with_timer_running = 2131886567;
        public static int psdk_beam_puno_selected_without_timer = 2131886568;
        public static int psdk_beam_puno_virtual_channel_label_text = 2131886569;
        public static int psdk_beam_rao_metadata_rated = 2131886570;
        public static int psdk_beam_sso_generic_skip_button = 2131886571;
        public static int psdk_beam_sso_skip_generic = 2131886572;
        public static int psdk_beam_sso_skip_section_selected_text = 2131886573;
        public static int psdk_beam_tso_audio_lang_title = 2131886574;
        public static int psdk_beam_tso_audio_track_selection_heading = 2131886575;
        public static int psdk_beam_tso_audio_track_selection_text = 2131886576;
        public static int psdk_beam_tso_caption_lang_title = 2131886577;
        public static int psdk_beam_tso_close_track_selection = 2131886578;
        public static int psdk_beam_tso_customisation_disclaimer = 2131886579;
        public static int psdk_beam_tso_player_audio_language = 2131886580;
        public static int psdk_beam_tso_player_cc_none_label = 2131886581;
        public static int psdk_beam_tso_player_subtitle_language = 2131886582;
        public static int psdk_beam_tso_select_action_audio = 2131886583;
        public static int psdk_beam_tso_select_action_subtitle = 2131886584;
        public static int psdk_beam_tso_subtitle_track_selection_heading = 2131886585;
        public static int psdk_beam_tso_subtitle_track_selection_text = 2131886586;
        public static int psdk_beam_tso_track_disabled_prefix = 2131886587;
        public static int psdk_beam_tso_track_not_selected_suffix = 2131886588;
        public static int psdk_beam_tso_track_selection_popup_launch_text = 2131886589;
        public static int psdk_beam_tso_track_selection_suffix = 2131886590;
        public static int psdk_beam_ui_common_ctv_button_a11y_index = 2131886591;
        public static int psdk_beam_vpco_back_button = 2131886592;
        public static int psdk_beam_vpco_caption_button = 2131886593;
        public static int psdk_beam_vpco_in_app_pip_button = 2131886594;
        public static int psdk_beam_vpco_pause_button = 2131886595;
        public static int psdk_beam_vpco_play_button = 2131886596;
        public static int psdk_beam_vpco_player_paused_action = 2131886597;
        public static int psdk_beam_vpco_player_playing_action = 2131886598;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Transparent = 2131952144;
        public static int app_theme = 2131952245;

        private style() {
        }
    }

    private R() {
    }
}
