/*
 * Holds typed references to the views of the player-controls layout, so callers reach them as
 * fields instead of repeating id lookups. bind can be given an existing view tree, or inflate
 * expands R.layout.psdk_beam_pco_view into a parent and then binds that parent. bind looks up
 * every id inside the root and casts each result to its field's type. It checks nineteen of the
 * results for null in a fixed nested order, and the first missing one aborts with a
 * NullPointerException naming its resource. The other results are stored as found and may be null,
 * and all fields are final once the constructor runs.
 */
package com.ralranex.player.overlay.beam.playercontrols.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ralranex.player.overlay.beam.playercontrols.AdAwareFocusableTimeBar;
import com.ralranex.player.overlay.beam.playercontrols.R;
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.view.PlayerControlClosedCaptionButton;
import com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.view.PlayerControlMuteButton;
import com.ralranex.player.overlay.beam.playercontrols.common.pipbutton.view.PlayerControlInAppPipButton;

public final class PsdkBeamPcoViewBinding {
    /**
     * Fields from here through tooltipListeningModeText come from lookups that bind never checks.
     * Any of them can be null when the bound tree has no view with that id, so read them with a
     * null check.
     */
    public final View accessibilityPlayPauseBox;
    public final View bottomSpacerBar;
    public final ImageView buttonAccessibilityPlayerControlsFfwd;
    public final ImageView buttonAccessibilityPlayerControlsJumpFwd;
    public final ImageView buttonAccessibilityPlayerControlsJumpRwd;
    public final ImageView buttonAccessibilityPlayerControlsPlayPause;
    public final ImageView buttonAccessibilityPlayerControlsRwd;
    public final TextView buttonMoreToWatch;
    public final ImageView buttonPlayerControlsBackArrow;
    public final PlayerControlClosedCaptionButton buttonPlayerControlsClosedCaption;
    public final ImageView buttonPlayerControlsFullscreenToggle;
    public final PlayerControlInAppPipButton buttonPlayerControlsInAppPip;
    public final ImageView buttonPlayerControlsJumpFwd;
    public final ImageView buttonPlayerControlsJumpRwd;
    public final ImageView buttonPlayerControlsListeningMode;
    public final PlayerControlMuteButton buttonPlayerControlsMuteUnmute;
    public final ImageView buttonPlayerControlsPlayPause;
    public final View buttonProblemReport;
    public final ImageButton buttonSportsPlayerControlsTrackControls;
    public final ToggleButton buttonTimelineToggle;
    public final Guideline guidePlayerControlsBarrier;
    public final MediaRouteButton mediaRouteButton;
    public final AppCompatTextView pcoFastForwardTextview;
    public final ImageView pcoJumpSkipBackwardsImageview;
    public final ImageView pcoJumpSkipForwardsImageview;
    public final AppCompatImageView pcoPauseImageview;
    public final ConstraintLayout pcoPlaybackActionsContainer;
    public final TextView pcoPlayheadTimestampTextview;
    public final AppCompatTextView pcoRewindTextview;
    public final ImageView playerControlsEventAlertsToggleIcon;
    public final TextView playerControlsEventAlertsToggleText;
    public final Guideline playerControlsVerticalGuideline;
    public final LinearLayout tooltipListeningMode;
    public final TextView tooltipListeningModeText;
    /**
     * Fields from here through textviewPlayerControlsTitle are each tested in bind before
     * construction, so they are non-null on every binding that bind returns.
     */
    @NonNull
    public final View bottomBar;
    @NonNull
    public final View buttonPlayerControlsEventAlertsToggle;
    @NonNull
    public final View buttonPlayerControlsRatingsAndAdvisories;
    @NonNull
    public final View buttonPlayerControlsTrackControls;
    @NonNull
    public final RecyclerView discoverableContentTabContainer;
    @NonNull
    public final View playPauseBox;
    @NonNull
    public final ImageView playerControlsBrand;
    @NonNull
    public final TextView playerControlsChannelNameLabel;
    @NonNull
    public final TextView playerControlsLiveButton;
    @NonNull
    public final TextView playerControlsLiveLabel;
    @NonNull
    public final Barrier playerControlsMetadataBarrier;
    @NonNull
    public final Space playerControlsMetadataSpacer;
    @NonNull
    public final TextView playerControlsReplayLabel;
    @NonNull
    public final AdAwareFocusableTimeBar playerControlsTimebar;
    @NonNull
    public final ImageView playerControlsVirtualChannelImage;
    @NonNull
    public final ConstraintLayout psdkBeamPcoViewHolder;
    @NonNull
    public final TextView textviewPlayerControlsContentDuration;
    @NonNull
    public final TextView textviewPlayerControlsSubtitle;
    @NonNull
    public final TextView textviewPlayerControlsTitle;
    /**
     * This is the view that bind was called with; after inflate it is the parent ViewGroup, not a
     * view created from the layout. It is set once and exposed only through getRoot.
     */
    @NonNull
    private final View rootView;

    private PsdkBeamPcoViewBinding(@NonNull View rootView, View accessibilityPlayPauseBox, @NonNull View bottomBar, View bottomSpacerBar, ImageView buttonAccessibilityPlayerControlsFfwd, ImageView buttonAccessibilityPlayerControlsJumpFwd, ImageView buttonAccessibilityPlayerControlsJumpRwd, ImageView buttonAccessibilityPlayerControlsPlayPause, ImageView buttonAccessibilityPlayerControlsRwd, TextView buttonMoreToWatch, ImageView buttonPlayerControlsBackArrow, PlayerControlClosedCaptionButton buttonPlayerControlsClosedCaption, @NonNull View buttonPlayerControlsEventAlertsToggle, ImageView buttonPlayerControlsFullscreenToggle, PlayerControlInAppPipButton buttonPlayerControlsInAppPip, ImageView buttonPlayerControlsJumpFwd, ImageView buttonPlayerControlsJumpRwd, ImageView buttonPlayerControlsListeningMode, PlayerControlMuteButton buttonPlayerControlsMuteUnmute, ImageView buttonPlayerControlsPlayPause, @NonNull View buttonPlayerControlsRatingsAndAdvisories, @NonNull View buttonPlayerControlsTrackControls, View buttonProblemReport, ImageButton buttonSportsPlayerControlsTrackControls, ToggleButton buttonTimelineToggle, @NonNull RecyclerView discoverableContentTabContainer, Guideline guidePlayerControlsBarrier, MediaRouteButton mediaRouteButton, AppCompatTextView pcoFastForwardTextview, ImageView pcoJumpSkipBackwardsImageview, ImageView pcoJumpSkipForwardsImageview, AppCompatImageView pcoPauseImageview, ConstraintLayout pcoPlaybackActionsContainer, TextView pcoPlayheadTimestampTextview, AppCompatTextView pcoRewindTextview, @NonNull View playPauseBox, @NonNull ImageView playerControlsBrand, @NonNull TextView playerControlsChannelNameLabel, ImageView playerControlsEventAlertsToggleIcon, TextView playerControlsEventAlertsToggleText, @NonNull TextView playerControlsLiveButton, @NonNull TextView playerControlsLiveLabel, @NonNull Barrier playerControlsMetadataBarrier, @NonNull Space playerControlsMetadataSpacer, @NonNull TextView playerControlsReplayLabel, @NonNull AdAwareFocusableTimeBar playerControlsTimebar, Guideline playerControlsVerticalGuideline, @NonNull ImageView playerControlsVirtualChannelImage, @NonNull ConstraintLayout psdkBeamPcoViewHolder, @NonNull TextView textviewPlayerControlsContentDuration, @NonNull TextView textviewPlayerControlsSubtitle, @NonNull TextView textviewPlayerControlsTitle, LinearLayout tooltipListeningMode, TextView tooltipListeningModeText) {
        this.rootView = rootView;
        this.accessibilityPlayPauseBox = accessibilityPlayPauseBox;
        this.bottomBar = bottomBar;
        this.bottomSpacerBar = bottomSpacerBar;
        this.buttonAccessibilityPlayerControlsFfwd = buttonAccessibilityPlayerControlsFfwd;
        this.buttonAccessibilityPlayerControlsJumpFwd = buttonAccessibilityPlayerControlsJumpFwd;
        this.buttonAccessibilityPlayerControlsJumpRwd = buttonAccessibilityPlayerControlsJumpRwd;
        this.buttonAccessibilityPlayerControlsPlayPause = buttonAccessibilityPlayerControlsPlayPause;
        this.buttonAccessibilityPlayerControlsRwd = buttonAccessibilityPlayerControlsRwd;
        this.buttonMoreToWatch = buttonMoreToWatch;
        this.buttonPlayerControlsBackArrow = buttonPlayerControlsBackArrow;
        this.buttonPlayerControlsClosedCaption = buttonPlayerControlsClosedCaption;
        this.buttonPlayerControlsEventAlertsToggle = buttonPlayerControlsEventAlertsToggle;
        this.buttonPlayerControlsFullscreenToggle = buttonPlayerControlsFullscreenToggle;
        this.buttonPlayerControlsInAppPip = buttonPlayerControlsInAppPip;
        this.buttonPlayerControlsJumpFwd = buttonPlayerControlsJumpFwd;
        this.buttonPlayerControlsJumpRwd = buttonPlayerControlsJumpRwd;
        this.buttonPlayerControlsListeningMode = buttonPlayerControlsListeningMode;
        this.buttonPlayerControlsMuteUnmute = buttonPlayerControlsMuteUnmute;
        this.buttonPlayerControlsPlayPause = buttonPlayerControlsPlayPause;
        this.buttonPlayerControlsRatingsAndAdvisories = buttonPlayerControlsRatingsAndAdvisories;
        this.buttonPlayerControlsTrackControls = buttonPlayerControlsTrackControls;
        this.buttonProblemReport = buttonProblemReport;
        this.buttonSportsPlayerControlsTrackControls = buttonSportsPlayerControlsTrackControls;
        this.buttonTimelineToggle = buttonTimelineToggle;
        this.discoverableContentTabContainer = discoverableContentTabContainer;
        this.guidePlayerControlsBarrier = guidePlayerControlsBarrier;
        this.mediaRouteButton = mediaRouteButton;
        this.pcoFastForwardTextview = pcoFastForwardTextview;
        this.pcoJumpSkipBackwardsImageview = pcoJumpSkipBackwardsImageview;
        this.pcoJumpSkipForwardsImageview = pcoJumpSkipForwardsImageview;
        this.pcoPauseImageview = pcoPauseImageview;
        this.pcoPlaybackActionsContainer = pcoPlaybackActionsContainer;
        this.pcoPlayheadTimestampTextview = pcoPlayheadTimestampTextview;
        this.pcoRewindTextview = pcoRewindTextview;
        this.playPauseBox = playPauseBox;
        this.playerControlsBrand = playerControlsBrand;
        this.playerControlsChannelNameLabel = playerControlsChannelNameLabel;
        this.playerControlsEventAlertsToggleIcon = playerControlsEventAlertsToggleIcon;
        this.playerControlsEventAlertsToggleText = playerControlsEventAlertsToggleText;
        this.playerControlsLiveButton = playerControlsLiveButton;
        this.playerControlsLiveLabel = playerControlsLiveLabel;
        this.playerControlsMetadataBarrier = playerControlsMetadataBarrier;
        this.playerControlsMetadataSpacer = playerControlsMetadataSpacer;
        this.playerControlsReplayLabel = playerControlsReplayLabel;
        this.playerControlsTimebar = playerControlsTimebar;
        this.playerControlsVerticalGuideline = playerControlsVerticalGuideline;
        this.playerControlsVirtualChannelImage = playerControlsVirtualChannelImage;
        this.psdkBeamPcoViewHolder = psdkBeamPcoViewHolder;
        this.textviewPlayerControlsContentDuration = textviewPlayerControlsContentDuration;
        this.textviewPlayerControlsSubtitle = textviewPlayerControlsSubtitle;
        this.textviewPlayerControlsTitle = textviewPlayerControlsTitle;
        this.tooltipListeningMode = tooltipListeningMode;
        this.tooltipListeningModeText = tooltipListeningModeText;
    }

    /**
     * Looks up each id of the layout inside rootView, casting each result to its field's type, and
     * builds the binding only after all nineteen required views are found. The required lookups
     * are nested, so control reaches the constructor only when every check passes. Any null drops
     * out of the nesting to the throw at the end of the method.
     */
    @NonNull
    public static PsdkBeamPcoViewBinding bind(@NonNull View rootView) {
        // Optional view: the result is kept as it is, null included, and no id is recorded, so its
        // absence never stops binding.
        View accessibilityPlayPauseBox = ViewBindings.findChildViewById(rootView, R.id.accessibility_play_pause_box);
        // Holds the id of the required view being looked up, reported if it is missing
        int id = R.id.bottom_bar;
        // Each required lookup uses id both as the lookup argument and as the record for the error
        // path. The assignment must therefore come right before the lookup that it names.
        View bottomBar = ViewBindings.findChildViewById(rootView, id);
        // If bottom_bar is missing, every later lookup is skipped, and id still holds
        // R.id.bottom_bar when the throw below runs.
        if (bottomBar != null) {
            View bottomSpacerBar = ViewBindings.findChildViewById(rootView, R.id.bottom_spacer_bar);
            // Java allows casting a null result, so an absent optional view yields a null field. A
            // present view of a different class throws ClassCastException here instead.
            ImageView buttonAccessibilityPlayerControlsFfwd = (ImageView)ViewBindings.findChildViewById(rootView, R.id.button_accessibility_player_controls_ffwd);
            ImageView buttonAccessibilityPlayerControlsJumpFwd = (ImageView)ViewBindings.findChildViewById(rootView, R.id.button_accessibility_player_controls_jump_fwd);
            ImageView buttonAccessibilityPlayerControlsJumpRwd = (ImageView)ViewBindings.findChildViewById(rootView, R.id.button_accessibility_player_controls_jump_rwd);
            ImageView buttonAccessibilityPlayerControlsPlayPause = (ImageView)ViewBindings.findChildViewById(rootView, R.id.button_accessibility_player_controls_play_pause);
            ImageView buttonAccessibilityPlayerControlsRwd = (ImageView)ViewBindings.findChildViewById(rootView, R.id.button_accessibility_player_controls_rwd);
            TextView buttonMoreToWatch = (TextView)ViewBindings.findChildViewById(rootView, R.id.button_more_to_watch);
            ImageView buttonPlayerControlsBackArrow = (ImageView)ViewBindings.findChildViewById(rootView, R.id.button_player_controls_back_arrow);
            // Custom control classes such as the closed-caption, picture-in-picture and mute
            // buttons are cast directly. When present, the views with these ids must be those
            // classes or subclasses.
            PlayerControlClosedCaptionButton buttonPlayerControlsClosedCaption = (PlayerControlClosedCaptionButton)ViewBindings.findChildViewById(rootView, R.id.button_player_controls_closed_caption);
            // Reassigning id before this lookup makes a missing event-alerts toggle get reported
            // under its own name rather than as bottom_bar.
            id = R.id.button_player_controls_event_alerts_toggle;
            View buttonPlayerControlsEventAlertsToggle = ViewBindings.findChildViewById(rootView, id);
            // The toggle is kept as a plain View, so a view of any class with this id satisfies
            // the check; only its presence is tested.
            if (buttonPlayerControlsEventAlertsToggle != null) {
                // Optional lookups placed between required ones run only after every earlier
                // required view was found. Their own results never affect whether binding
                // succeeds.
                ImageView buttonPlayerControlsFullscreenToggle = (ImageView)ViewBindings.findChildViewById(rootView, R.id.button_player_controls_fullscreen_toggle);
                PlayerControlInAppPipButton buttonPlayerControlsInAppPip = (PlayerControlInAppPipButton)ViewBindings.findChildViewById(rootView, R.id.button_player_controls_in_app_pip);
                ImageView buttonPlayerControlsJumpFwd = (ImageView)ViewBindings.findChildViewById(rootView, R.id.button_player_controls_jump_fwd);
                ImageView buttonPlayerControlsJumpRwd = (ImageView)ViewBindings.findChildViewById(rootView, R.id.button_player_controls_jump_rwd);
                ImageView buttonPlayerControlsListeningMode = (ImageView)ViewBindings.findChildViewById(rootView, R.id.button_player_controls_listening_mode);
                PlayerControlMuteButton buttonPlayerControlsMuteUnmute = (PlayerControlMuteButton)ViewBindings.findChildViewById(rootView, R.id.button_player_controls_mute_unmute);
                ImageView buttonPlayerControlsPlayPause = (ImageView)ViewBindings.findChildViewById(rootView, R.id.button_player_controls_play_pause);
                id = R.id.button_player_controls_ratings_and_advisories;
                View buttonPlayerControlsRatingsAndAdvisories = ViewBindings.findChildViewById(rootView, id);
                if (buttonPlayerControlsRatingsAndAdvisories != null) {
                    id = R.id.button_player_controls_track_controls;
                    View buttonPlayerControlsTrackControls = ViewBindings.findChildViewById(rootView, id);
                    // This track-controls view is required, while the ImageButton looked up next
                    // under a similar name is optional. The two use separate ids and fill separate
                    // fields.
                    if (buttonPlayerControlsTrackControls != null) {
                        View buttonProblemReport = ViewBindings.findChildViewById(rootView, R.id.button_problem_report);
                        ImageButton buttonSportsPlayerControlsTrackControls = (ImageButton)ViewBindings.findChildViewById(rootView, R.id.button_sports_player_controls_track_controls);
                        ToggleButton buttonTimelineToggle = (ToggleButton)ViewBindings.findChildViewById(rootView, R.id.button_timeline_toggle);
                        // The container must be a RecyclerView. The null test comes after the
                        // cast, so a view of another class with this id fails with
                        // ClassCastException rather than with the missing-view message.
                        id = R.id.discoverable_content_tab_container;
                        RecyclerView discoverableContentTabContainer = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                        if (discoverableContentTabContainer != null) {
                            Guideline guidePlayerControlsBarrier = (Guideline)ViewBindings.findChildViewById(rootView, R.id.guide_player_controls_barrier);
                            // The media route button is optional here, so any code using this
                            // field must allow for null.
                            MediaRouteButton mediaRouteButton = (MediaRouteButton)ViewBindings.findChildViewById(rootView, R.id.media_route_button);
                            AppCompatTextView pcoFastForwardTextview = (AppCompatTextView)ViewBindings.findChildViewById(rootView, R.id.pco_fast_forward_textview);
                            ImageView pcoJumpSkipBackwardsImageview = (ImageView)ViewBindings.findChildViewById(rootView, R.id.pco_jump_skip_backwards_imageview);
                            ImageView pcoJumpSkipForwardsImageview = (ImageView)ViewBindings.findChildViewById(rootView, R.id.pco_jump_skip_forwards_imageview);
                            AppCompatImageView pcoPauseImageview = (AppCompatImageView)ViewBindings.findChildViewById(rootView, R.id.pco_pause_imageview);
                            ConstraintLayout pcoPlaybackActionsContainer = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.pco_playback_actions_container);
                            TextView pcoPlayheadTimestampTextview = (TextView)ViewBindings.findChildViewById(rootView, R.id.pco_playhead_timestamp_textview);
                            AppCompatTextView pcoRewindTextview = (AppCompatTextView)ViewBindings.findChildViewById(rootView, R.id.pco_rewind_textview);
                            // From here on, the same pattern repeats for each required view: set
                            // id, look the view up, test it for null, and nest the rest inside the
                            // success branch.
                            id = R.id.play_pause_box;
                            View playPauseBox = ViewBindings.findChildViewById(rootView, id);
                            // playPauseBox is required, while accessibilityPlayPauseBox, looked up
                            // first, is optional; binding depends only on this one.
                            if (playPauseBox != null) {
                                id = R.id.player_controls_brand;
                                ImageView playerControlsBrand = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                if (playerControlsBrand != null) {
                                    id = R.id.player_controls_channel_name_label;
                                    TextView playerControlsChannelNameLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (playerControlsChannelNameLabel != null) {
                                        ImageView playerControlsEventAlertsToggleIcon = (ImageView)ViewBindings.findChildViewById(rootView, R.id.player_controls_event_alerts_toggle_icon);
                                        TextView playerControlsEventAlertsToggleText = (TextView)ViewBindings.findChildViewById(rootView, R.id.player_controls_event_alerts_toggle_text);
                                        id = R.id.player_controls_live_button;
                                        TextView playerControlsLiveButton = (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (playerControlsLiveButton != null) {
                                            id = R.id.player_controls_live_label;
                                            TextView playerControlsLiveLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if (playerControlsLiveLabel != null) {
                                                id = R.id.player_controls_metadata_barrier;
                                                // Barrier and Space draw nothing but are still
                                                // required, so a layout without these ids cannot be
                                                // bound.
                                                Barrier playerControlsMetadataBarrier = (Barrier)ViewBindings.findChildViewById(rootView, id);
                                                if (playerControlsMetadataBarrier != null) {
                                                    id = R.id.player_controls_metadata_spacer;
                                                    Space playerControlsMetadataSpacer = (Space)ViewBindings.findChildViewById(rootView, id);
                                                    if (playerControlsMetadataSpacer != null) {
                                                        id = R.id.player_controls_replay_label;
                                                        TextView playerControlsReplayLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                        if (playerControlsReplayLabel != null) {
                                                            id = R.id.player_controls_timebar;
                                                            // Required and cast to AdAwareFocusableTimeBar;
                                                            // unlike the optional custom buttons, its absence
                                                            // stops binding.
                                                            AdAwareFocusableTimeBar playerControlsTimebar = (AdAwareFocusableTimeBar)ViewBindings.findChildViewById(rootView, id);
                                                            if (playerControlsTimebar != null) {
                                                                Guideline playerControlsVerticalGuideline = (Guideline)ViewBindings.findChildViewById(rootView, R.id.player_controls_vertical_guideline);
                                                                id = R.id.player_controls_virtual_channel_image;
                                                                ImageView playerControlsVirtualChannelImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                if (playerControlsVirtualChannelImage != null) {
                                                                    id = R.id.psdk_beam_pco_view_holder;
                                                                    // The view holder is found as a child of rootView
                                                                    // like every other view, so it is a separate field
                                                                    // from what getRoot returns.
                                                                    ConstraintLayout psdkBeamPcoViewHolder = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                                                    if (psdkBeamPcoViewHolder != null) {
                                                                        id = R.id.textview_player_controls_content_duration;
                                                                        TextView textviewPlayerControlsContentDuration = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                        if (textviewPlayerControlsContentDuration != null) {
                                                                            id = R.id.textview_player_controls_subtitle;
                                                                            TextView textviewPlayerControlsSubtitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                            if (textviewPlayerControlsSubtitle != null) {
                                                                                id = R.id.textview_player_controls_title;
                                                                                TextView textviewPlayerControlsTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                // Title is the last required check, so passing it
                                                                                // means all nineteen required lookups succeeded.
                                                                                if (textviewPlayerControlsTitle != null) {
                                                                                    // The two tooltip views are fetched last and are not
                                                                                    // checked, so they may be null in a returned
                                                                                    // binding.
                                                                                    LinearLayout tooltipListeningMode = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.tooltip_listening_mode);
                                                                                    TextView tooltipListeningModeText = (TextView)ViewBindings.findChildViewById(rootView, R.id.tooltip_listening_mode_text);
                                                                                    // rootView comes first, followed by every looked-up
                                                                                    // view in the same order as the lookups above; the
                                                                                    // constructor's parameter list must keep this order.
                                                                                    return new PsdkBeamPcoViewBinding(rootView, accessibilityPlayPauseBox, bottomBar, bottomSpacerBar, buttonAccessibilityPlayerControlsFfwd, buttonAccessibilityPlayerControlsJumpFwd, buttonAccessibilityPlayerControlsJumpRwd, buttonAccessibilityPlayerControlsPlayPause, buttonAccessibilityPlayerControlsRwd, buttonMoreToWatch, buttonPlayerControlsBackArrow, buttonPlayerControlsClosedCaption, buttonPlayerControlsEventAlertsToggle, buttonPlayerControlsFullscreenToggle, buttonPlayerControlsInAppPip, buttonPlayerControlsJumpFwd, buttonPlayerControlsJumpRwd, buttonPlayerControlsListeningMode, buttonPlayerControlsMuteUnmute, buttonPlayerControlsPlayPause, buttonPlayerControlsRatingsAndAdvisories, buttonPlayerControlsTrackControls, buttonProblemReport, buttonSportsPlayerControlsTrackControls, buttonTimelineToggle, discoverableContentTabContainer, guidePlayerControlsBarrier, mediaRouteButton, pcoFastForwardTextview, pcoJumpSkipBackwardsImageview, pcoJumpSkipForwardsImageview, pcoPauseImageview, pcoPlaybackActionsContainer, pcoPlayheadTimestampTextview, pcoRewindTextview, playPauseBox, playerControlsBrand, playerControlsChannelNameLabel, playerControlsEventAlertsToggleIcon, playerControlsEventAlertsToggleText, playerControlsLiveButton, playerControlsLiveLabel, playerControlsMetadataBarrier, playerControlsMetadataSpacer, playerControlsReplayLabel, playerControlsTimebar, playerControlsVerticalGuideline, playerControlsVirtualChannelImage, psdkBeamPcoViewHolder, textviewPlayerControlsContentDuration, textviewPlayerControlsSubtitle, textviewPlayerControlsTitle, tooltipListeningMode, tooltipListeningModeText);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a required lookup returned null, with id holding that view's id. For
        // example, if every view up to play_pause_box is found but player_controls_brand is not,
        // id was last set to R.id.player_controls_brand. getResourceName then gives the
        // package-qualified name ending in id/player_controls_brand.
        String resourceName = rootView.getResources().getResourceName(id);
        // The exception propagates to the caller of bind, or of inflate, which calls bind; no
        // partial binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Expands the layout into parent and binds parent itself, so the returned binding's root is
     * parent and the lookups also search views that parent already held. There is no attach flag:
     * the inflated content is always added to parent.
     */
    @NonNull
    public static PsdkBeamPcoViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // parent serves both as the inflation target and as the bind root, so null is rejected up
        // front, with the parameter name as the message.
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // With a non-null root and no attach argument, LayoutInflater adds the inflated views
            // to parent and returns parent itself. That return value is not needed because bind
            // works from parent.
            inflater.inflate(R.layout.psdk_beam_pco_view, parent);
            // If the layout lacks a required view, its content is already attached to parent by
            // the time bind throws.
            return bind(parent);
        }
    }

    /**
     * For a binding made by inflate, this returns the parent that was passed in, not a view from
     * the inflated layout.
     */
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
