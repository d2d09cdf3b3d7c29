/*
 * Supplies empty bodies for the AnalyticsListener callbacks it declares, so a concrete subclass
 * overrides only the events it reacts to and inherits silent handling for the rest. The class
 * keeps no fields and calls nothing, so every method returns at once and each instance behaves the
 * same. Deprecated callbacks and their newer overloads are stubbed side by side as separate
 * methods, and a few methods carry no @Override.
 */
package com.veltavo.player.exoplayer;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import androidx.media3.exoplayer.audio.AudioSink;

import java.io.IOException;
import java.util.List;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;

/**
 * Analytics listener with empty implementations; subclasses override only the callbacks they need.
 */
public abstract class ExoPlayerAnalyticsListener implements AnalyticsListener {

    /**
     * Each callback here ignores its EventTime and payload, and nothing is stored or forwarded, so
     * an event reaches application code only through a subclass override.
     */
    @Override
    public void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {}

    @Override
    public void onAudioCodecError(EventTime eventTime, Exception audioCodecError) {}

    /**
     * Deprecated three-argument form; the four-argument overload near the end is a separate method
     * with its own empty body, so overriding just one leaves the other silent.
     */
    @Override
    @Deprecated
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs) {}

    @Override
    public void onAudioDecoderReleased(EventTime eventTime, String decoderName) {}

    @Override
    public void onAudioDisabled(EventTime eventTime, DecoderCounters decoderCounters) {}

    @Override
    public void onAudioEnabled(EventTime eventTime, DecoderCounters decoderCounters) {}

    @Override
    public void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {}

    @Override
    public void onAudioPositionAdvancing(EventTime eventTime, long playoutStartSystemTimeMs) {}

    @Override
    public void onAudioSessionIdChanged(EventTime eventTime, int i) {}

    @Override
    public void onAudioSinkError(EventTime eventTime, Exception audioSinkError) {}

    @Override
    public void onAudioTrackInitialized(EventTime eventTime, AudioSink.AudioTrackConfig audioTrackInfo) {}

    @Override
    public void onAudioTrackReleased(EventTime eventTime, AudioSink.AudioTrackConfig audioTrackInfo) {}

    /**
     * All three numbers are dropped here; an override that logs underruns must take them from
     * these parameters, since this class keeps no buffer state of its own.
     */
    @Override
    public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}

    @Override
    public void onAvailableCommandsChanged(EventTime eventTime, Player.Commands playerCommands) {}

    @Override
    public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {}

    /**
     * Deprecated List form of the cue callback; the CueGroup overload at the end is independent,
     * so a subclass handling subtitles should choose which one it overrides.
     */
    @Override
    @Deprecated
    public void onCues(EventTime eventTime, List<Cue> list) {}

    public void onDeviceInfoChanged(EventTime eventTime, DeviceInfo deviceInfo) {}

    public void onDeviceVolumeChanged(EventTime eventTime, int i, boolean b) {}

    @Override
    public void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {}

    @Override
    public void onDrmKeysLoaded(EventTime eventTime) {}

    public void onDrmKeysRemoved(EventTime eventTime) {}

    @Override
    public void onDrmKeysRestored(EventTime eventTime) {}

    @Override
    @Deprecated
    public void onDrmSessionAcquired(EventTime eventTime) {}

    @Override
    public void onDrmSessionManagerError(EventTime eventTime, Exception drmSessionManagerError) {}

    @Override
    public void onDrmSessionReleased(EventTime eventTime) {}

    @Override
    public void onDroppedVideoFrames(EventTime eventTime, int i, long frameProcessingOffsetUs) {}

    /**
     * Batch callback that receives the Player and an Events set rather than one EventTime; it is
     * left empty, so subclasses can handle grouped events here or handle each event in the
     * individual callbacks.
     */
    @Override
    public void onEvents(Player player, AnalyticsListener.Events events) {}

    @Override
    public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {}

    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {}

    @Override
    public void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    @Override
    public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    /**
     * Takes a boxed Long and no EventTime, unlike the callbacks around it; a caller may pass null,
     * so an override should check before unboxing to avoid a NullPointerException.
     */
    public void onLoadConcluded(Long loadTimeMs) {}

    @Override
    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException loadError, boolean wasCanceled) {}

    /**
     * Deprecated three-argument load start; the four-argument overload further down also passes
     * retryCount and has its own empty body.
     */
    @Override
    @Deprecated
    public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    @Override
    @Deprecated
    public void onLoadingChanged(EventTime eventTime, boolean isLoading) {}

    public void onMaxSeekToPreviousPositionChanged(EventTime eventTime, long maxSeekToPreviousPositionMs) {}

    @Override
    public void onMediaItemTransition(EventTime eventTime, MediaItem mediaItem, int i) {}

    @Override
    public void onMediaMetadataChanged(EventTime eventTime, MediaMetadata mediaMetadata) {}

    @Override
    public void onMetadata(EventTime eventTime, Metadata metadata) {}

    @Override
    public void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {}

    @Override
    public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {}

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int playbackState) {}

    @Override
    public void onPlaybackSuppressionReasonChanged(EventTime eventTime, int i) {}

    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {}

    @Override
    public void onPlayerErrorChanged(EventTime eventTime, PlaybackException error) {}

    @Override
    public void onPlayerReleased(EventTime eventTime) {}

    /**
     * Deprecated combined form carrying playWhenReady and playbackState together; the same two
     * values also have their own callbacks above, so a subclass overriding both paths may see one
     * change reported twice.
     */
    @Override
    @Deprecated
    public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {}

    @Override
    public void onPlaylistMetadataChanged(EventTime eventTime, MediaMetadata playlistMetadata) {}

    /**
     * Deprecated reason-only form; the overload near the end adds the old and new PositionInfo and
     * is a separate empty method.
     */
    @Override
    @Deprecated
    public void onPositionDiscontinuity(EventTime eventTime, int reason) {}

    /**
     * The Object parameter needs a type check before an override casts it; the body here reads
     * neither it nor the long.
     */
    @Override
    public void onRenderedFirstFrame(EventTime eventTime, Object renderTimeMs, long variantSwitchingTimeMs) {}

    @Override
    public void onRendererReadyChanged(EventTime eventTime, int rendererIndex, int rendererTrackType, boolean rendererReady) {}

    @Override
    public void onRepeatModeChanged(EventTime eventTime, int repeatMode) {}

    public void onSeekBackIncrementChanged(EventTime eventTime, long seekBackIncrementMs) {}

    public void onSeekForwardIncrementChanged(EventTime eventTime, long seekForwardIncrementMs) {}

    @Override
    @Deprecated
    public void onSeekStarted(EventTime eventTime) {}

    @Override
    public void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {}

    @Override
    public void onSkipSilenceEnabledChanged(EventTime eventTime, boolean skipSilenceEnabled) {}

    @Override
    public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {}

    @Override
    public void onTimelineChanged(EventTime eventTime, int i) {}

    @Override
    public void onTrackSelectionParametersChanged(EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {}

    @Override
    public void onTracksChanged(EventTime eventTime, Tracks tracks) {}

    @Override
    public void onUpstreamDiscarded(EventTime eventTime, MediaLoadData mediaLoadData) {}

    @Override
    public void onVideoCodecError(EventTime eventTime, Exception videoCodecError) {}

    @Override
    @Deprecated
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs) {}

    @Override
    public void onVideoDecoderReleased(EventTime eventTime, String decoderName) {}

    @Override
    public void onVideoDisabled(EventTime eventTime, DecoderCounters decoderCounters) {}

    @Override
    public void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {}

    @Override
    public void onVideoFrameProcessingOffset(EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {}

    @Override
    public void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {}

    /**
     * Deprecated four-value size callback; the VideoSize overload at the end carries the size as
     * one object and is stubbed separately.
     */
    @Override
    @Deprecated
    public void onVideoSizeChanged(EventTime eventTime, int width, int height, int i2, float pixelWidthHeightRatio) {}

    @Override
    public void onVolumeChanged(EventTime eventTime, float volume) {}

    /**
     * The newer decoder-initialized overloads for audio and video add initializationDurationMs to
     * the name and timestamp given by the deprecated three-argument forms.
     */
    @Override
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

    @Override
    public void onCues(EventTime eventTime, CueGroup cueGroup) {}

    /**
     * Newer DRM session callback with a state int; the deprecated EventTime-only form above is a
     * separate method.
     */
    @Override
    public void onDrmSessionAcquired(EventTime eventTime, int state) {}

    /**
     * Load start with retryCount; the count is dropped here, so retries are visible only to a
     * subclass that overrides this overload.
     */
    @Override
    public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int retryCount) {}

    @Override
    public void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

    /**
     * Last stub: the size comes as one VideoSize object, which a subclass reads instead of the
     * separate width and height of the deprecated form.
     */
    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {}
}
