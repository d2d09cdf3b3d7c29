package com.ralranex.player.overlay.beam.playercontrols.elementconfig

import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.AlertsToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.BackButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.CastButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.ClosedCaptionsToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.DurationTextConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.FullScreenToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.LanguageOverlayToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.ListeningModeToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.LiveEdgeButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.MuteToggleConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.PictureInPictureButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.PlayPauseButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.PlayheadPositionTextConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.ProgressBarConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.SkipForwardBackwardButtonConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.StreamModeBadgeConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.SubtitleMetadataTextConfig
import com.ralranex.player.overlay.beam.playercontrols.common.elementconfig.TitleMetadataTextConfig
import io.reactivex.rxjava3.core.Observable

/**
 * Which player-control elements the app shows; each element keeps its own default.
 */
data class PlayerElementConfig(
    val alertsToggleConfig: AlertsToggleConfig = AlertsToggleConfig(),
    val backButtonConfig: BackButtonConfig = BackButtonConfig(),
    val castButtonConfig: CastButtonConfig = CastButtonConfig(),
    val closedCaptionsToggleConfig: ClosedCaptionsToggleConfig = ClosedCaptionsToggleConfig(),
    val durationTextConfig: DurationTextConfig = DurationTextConfig(),
    val fullScreenToggleConfig: FullScreenToggleConfig = FullScreenToggleConfig(),
    val languageOverlayToggleConfig: LanguageOverlayToggleConfig = LanguageOverlayToggleConfig(),
    val listeningModeToggleConfig: ListeningModeToggleConfig = ListeningModeToggleConfig(),
    val liveEdgeButtonConfig: LiveEdgeButtonConfig = LiveEdgeButtonConfig(),
    val muteToggleConfig: MuteToggleConfig = MuteToggleConfig(),
    val pictureInPictureButtonConfig: PictureInPictureButtonConfig = PictureInPictureButtonConfig(),
    val playPauseButtonConfig: PlayPauseButtonConfig = PlayPauseButtonConfig(),
    val playheadPositionTextConfig: PlayheadPositionTextConfig = PlayheadPositionTextConfig(),
    val progressBarConfig: ProgressBarConfig = ProgressBarConfig(),
    val skipForwardBackwardButtonsConfig: SkipForwardBackwardButtonConfig = SkipForwardBackwardButtonConfig(),
    val streamModeBadgeConfig: StreamModeBadgeConfig = StreamModeBadgeConfig(),
    val subtitleMetadataTextConfig: SubtitleMetadataTextConfig = SubtitleMetadataTextConfig(),
    val titleMetadataTextConfig: TitleMetadataTextConfig = TitleMetadataTextConfig(),
) {
    /** The alerts toggle setting as a stream. */
    val alertsToggleConfigObservable: Observable<AlertsToggleConfig>
        get() = Observable.just(alertsToggleConfig)
}
