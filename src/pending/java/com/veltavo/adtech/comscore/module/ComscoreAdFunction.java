/*
 * Routes one incoming value to one of eight static handlers chosen by classId, passing the object
 * captured at construction first and the value second. The handlers span metadata mapping for
 * module events, ad progress and track reactions, caption and track selection, and active range
 * handling in a plugin. The handler's result is returned as is. A captured object or argument of
 * the wrong type fails with ClassCastException at invoke time.
 */
package com.veltavo.adtech.comscore.module;

import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadataFactory;
import com.veltavo.adtech.core.modules.events.ModuleInputEvent;
import com.veltavo.adtech.sdk.brightline.viewmodel.BrightLineViewModel;
import com.veltavo.mediamelon.plugin.MediaMelonPlugin;
import com.veltavo.player.common.events.PlaybackProgressEvent;
import com.veltavo.player.common.events.PlaybackStateEvent;
import com.veltavo.player.common.events.PlayerConfigChangeEvent;
import com.veltavo.player.common.events.RangeChangeEvent;
import com.veltavo.player.tracks.image.ImageTrackManager;
import com.ralranex.player.overlay.beam.playercontrols.BasePlayerControlsViewModel;
import com.ralranex.player.overlay.beam.playercontrols.common.ccbutton.view.PlayerControlClosedCaptionButton;
import com.ralranex.player.overlay.beam.ratingsandadvisory.RatingsAndAdvisoriesOverlayView;
import com.ralranex.player.overlay.beam.ratingsandadvisory.ui.RatingsAndAdvisoriewDisplayMode;
import com.ralranex.player.overlay.beam.trackselection.model.TrackUiModel;
import com.ralranex.player.overlay.beam.trackselection.ui.adapters.TextTrackSelectionAdapter;

// Single-argument function whose body is selected by classId; the captured object is passed first.
public final class ComscoreAdFunction implements lw.l_2 {
    /**
     * The values 0 to 6 pick named cases, and every other value reaches the default branch.
     */
    public final int classId;
    /**
     * Its required type depends on classId, for example an ImageTrackManager for 2 and a
     * TextTrackSelectionAdapter for 6.
     */
    public final Object captured;

    public ComscoreAdFunction(int classId, Object captured) {
        this.classId = classId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return BuildComscoreEventObservableKt.mapToOptionalMediaChange((ComscoreAdMetadataFactory) this.captured, (ModuleInputEvent) obj);
            case 1:
                return BrightLineViewModel.onPlaybackProgressEvent((BrightLineViewModel) this.captured, (PlaybackProgressEvent) obj);
            case 2:
                return ImageTrackManager.onPlaybackStateEvent((ImageTrackManager) this.captured, (PlaybackStateEvent) obj);
            case 3:
                return BasePlayerControlsViewModel.onPlayerConfigChangeEvent((BasePlayerControlsViewModel) this.captured, (PlayerConfigChangeEvent) obj);
            case 4:
                // The argument is cast to Boolean, so a null value is passed through as null
                // rather than as false.
                return PlayerControlClosedCaptionButton.onCaptionEnabledChanged((PlayerControlClosedCaptionButton) this.captured, (Boolean) obj);
            case 5:
                return RatingsAndAdvisoriesOverlayView.applyDisplayMode((RatingsAndAdvisoriesOverlayView) this.captured, (RatingsAndAdvisoriewDisplayMode) obj);
            case 6:
                return TextTrackSelectionAdapter.onTrackSelected((TextTrackSelectionAdapter) this.captured, (TrackUiModel) obj);
            // Requires the captured plugin and an ActiveRangeChangeEvent nested in
            // RangeChangeEvent. A RangeChangeEvent that is not an ActiveRangeChangeEvent fails the
            // cast.
            default:
                return MediaMelonPlugin.handleActiveRangeChangeEvent((MediaMelonPlugin) this.captured, (RangeChangeEvent.ActiveRangeChangeEvent) obj);
        }
    }
}
