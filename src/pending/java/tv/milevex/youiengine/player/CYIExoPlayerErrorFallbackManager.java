package tv.milevex.youiengine.player;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import android.util.Log;
import android.util.Size;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides fallback behavior for playback errors: Widevine unprovisioning, Widevine L3
 * restriction, AVC video codec, standard definition video and audio codec fallback. When a
 * fallback is applied, the player preparation is retried.
 */
public class CYIExoPlayerErrorFallbackManager implements ExoMediaDrm.OnKeyStatusChangeListener {

    private static final String LOG_TAG = CYIExoPlayerErrorFallbackManager.class.getSimpleName();

    // Which DRM driver is active
    private UUID currentDRMSchemeUUID = C.UUID_NIL;
    private DefaultTrackSelector trackSelector;

    // Flags to keep track of fallback mechanisms that have already been attempted:
    private boolean attemptedWidevineUnprovision = false;
    /**
     * Each attempted flag allows its fallback at most once until reset() clears it.
     */
    private boolean attemptedAVCFallback = false;
    private boolean widevineRestrictedToL3 = false;
    private boolean attemptedSDFallback = false;
    private boolean attemptedAudioTrackFallback = false;

    // The ExoPlayer that is being managed for fallback behavior.
    private CYIExoPlayer exoPlayer;

    // State flags
    private boolean playerPrepared = false; // Set to true when Player is prepared.

    /**
     * Represents the standard definition video size with 16x9 aspect ratio.
     */
    private final Size suggestedSDResolution = new Size(1280, 720);

    /**
     * A null player is rejected up front because the fallbacks call retryPlayerPrepare and
     * reportPlaybackError on it without checking.
     */
    public CYIExoPlayerErrorFallbackManager(CYIExoPlayer player) {
        if (player == null)
            throw new IllegalArgumentException("CYIExoPlayer instance cannot be null!" );
        this.exoPlayer = player;
    }

    /**
     * Acts only when a CYIDefaultTrackSelector is present, playbackException.type is 1, d is non-null
     * and MimeTypes.getTrackType(d.l) is 1. Otherwise it returns false and changes nothing. No flag limits how
     * often this runs.
     */
    private boolean attemptCodecFallbackOnAudioRendererError(ExoPlaybackException playbackException) {
        CYIDefaultTrackSelector trackSelector = getDefaultTrackSelector();
        if (trackSelector != null &&
                playbackException.type == 1 &&
                playbackException.rendererFormat != null &&
                MimeTypes.getTrackType(playbackException.rendererFormat.sampleMimeType) == 1) {

            // Remove the audio track that caused the audio renderer error from the selection overrides.
            removeAudioTrackOverride(playbackException);

            // By this point the track override is already removed. It stays removed even when
            // removePreferredAudioCodec fails and false is returned.
            String codecs = playbackException.rendererFormat.codecs;
            boolean fallbackSuccessful = trackSelector.removePreferredAudioCodec(codecs);

            if (!fallbackSuccessful){
                Log.e(LOG_TAG, "None of the preferred codecs are supported by this device");
            }

            // Return indicating if a fallback action was attempted.
            return fallbackSuccessful;
        }
        return false;
    }

    /**
     * Field accessor method that will either return the currently wrapped track selector
     * casted as a {@link CYIDefaultTrackSelector} or the {@code null} value to indicate that it is
     * not instance of {@link CYIDefaultTrackSelector}.
     *
     * @return the track selector as a {@link CYIDefaultTrackSelector}, or {@code null}.
     */
    private CYIDefaultTrackSelector getDefaultTrackSelector() {
        DefaultTrackSelector currentSelector = this.trackSelector;
        // instanceof is already false for null. So a missing selector or any other selector type
        // yields null, which disables every selector-based fallback.
        if (currentSelector != null && currentSelector instanceof CYIDefaultTrackSelector) {
            return (CYIDefaultTrackSelector) currentSelector;
        }
        return null;
    }

    /**
     * Checks that the current playable content has at least one playable video track below the
     * suggested standard definition resolution.
     *
     * @return true if a playable standard definition video track was found, false otherwise.
     */
    private boolean hasPlayableSDTracks() {
        CYIDefaultTrackSelector trackSelector = getDefaultTrackSelector();
        if (trackSelector == null) {
            return false;
        }

        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) {
            Log.i(LOG_TAG, "Current asset does not contain any playable standard definition video tracks.");
            return false;
        }

        for (int rendererIndex = 0; rendererIndex < trackInfo.getRendererCount(); rendererIndex++) {
            TrackGroupArray trackGroupArray = trackInfo.getTrackGroups(rendererIndex);
            for (int i = 0; i < trackGroupArray.length; i++) {
                TrackGroup trackGroup = trackGroupArray.get(i);
                for (int j = 0; j < trackGroup.length; j++) {
                    Format format = trackGroup.getFormat(j);
                    // Lowest three bits hold the format support.
                    int formatSupport = trackInfo.getTrackSupport(rendererIndex, i, j) & 7;

                    // A track counts when either q is below 1280 or r is below 720, so one
                    // dimension under the limit is enough.
                    boolean isSDVideo = MimeTypes.getTrackType(format.sampleMimeType) == 2 &&
                            (format.width < this.suggestedSDResolution.getWidth() ||
                            format.height < this.suggestedSDResolution.getHeight());

                    if (isSDVideo &&
                            (formatSupport == 4 ||
                                    formatSupport == 3)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Removes the track that caused the audio renderer error from the selection override of its
     * renderer, if it is part of one. Before that, the preferred audio language and role are set
     * to those of the failing format and the currently selected audio track is reset.
     */
    private void removeAudioTrackOverride(ExoPlaybackException playbackException) {
        CYIDefaultTrackSelector trackSelector = getDefaultTrackSelector();
        // Called only from attemptCodecFallbackOnAudioRendererError, after its null check, so
        // trackSelector is not null here.
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();

        int rendererIndex = playbackException.rendererIndex;
        Format selectedFormat = playbackException.rendererFormat;
        TrackGroupArray trackGroup = trackInfo.getTrackGroups(rendererIndex);

        // Try to lookup selected group in selection override, in the case that we previously
        // overrode tracks. If so, extract the currently selected tracks.
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        DefaultTrackSelector.SelectionOverride selectionOverride = null;

        // Overrides are keyed first by renderer index, then by the renderer's group array. A
        // missing entry at either level means no override, so nothing changes.
        selectionOverride = parameters.getSelectionOverride(rendererIndex, trackGroup);

        if (selectionOverride != null) {
            int overrideGroupIndex = selectionOverride.groupIndex;
            int trackIndexOffset = CYIExoPlayerUtils.getTrackIndexThatContainsFormat(trackGroup.get(overrideGroupIndex),
                    selectedFormat, selectionOverride.tracks);
            // -1 means the failing format was not found. In that case neither the parameters nor
            // the overrides are touched.
            if (trackIndexOffset != -1) {
                // Set the preferred audio language and role to those of the failing format.
                DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
                String currentSelectedLanguage = selectedFormat.language;
                // A null language clears the preferred audio languages instead of storing a null
                // entry.
                if (currentSelectedLanguage == null) {
                    builder.setPreferredAudioLanguages(new String[0]);
                } else {
                    builder.setPreferredAudioLanguages(new String[]{currentSelectedLanguage});
                }
                builder.setPreferredAudioRoleFlags(selectedFormat.roleFlags);
                trackSelector.setParameters(builder);

                // Reset the selected audio track so it can be re-obtained from the selector on demand.
                CYIExoPlayerUtils.resetCurrentlySelectedTrack(1);

                // Remove the selection override from the current track
                removeSelectionOverride(selectionOverride, trackGroup, rendererIndex, trackIndexOffset);
            }
        }
    }

    /**
     * Removes the current SelectionOverride for a particular track. If this was the only selected
     * track, the override is removed from the renderer selection overrides, otherwise the deselected
     * track index is removed and the remaining tracks are set back into the track selector.
     */
    private void removeSelectionOverride(DefaultTrackSelector.SelectionOverride override, TrackGroupArray trackGroup,
                                         int rendererIndex, int deselectedIndex) {
        int[] selectedIndices = override.tracks;

        // if there is only one track selected, we can remove the override entirely for this group
        if (selectedIndices.length == 1) {
            // With a single selected index, the whole group override is dropped without comparing
            // that index to deselectedIndex.
            DefaultTrackSelector trackSelector = this.trackSelector;
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
            builder.clearSelectionOverride(rendererIndex, trackGroup);
            trackSelector.setParameters(builder);

        } else { // multiple tracks selected, so just remove the one we no longer need
            // Example: selected [0, 2, 3] with deselectedIndex 2 fills [0, 3, 0], i ends at 2, and
            // copyOf keeps [0, 3]. If deselectedIndex is absent, every index is kept.
            int[] newTrackIndices = new int[selectedIndices.length];
            int i = 0;
            for (int j = 0; j < newTrackIndices.length; j++) {
                if (override.tracks[j] != deselectedIndex) {
                    newTrackIndices[i] = override.tracks[j];
                    i++;
                }
            }

            DefaultTrackSelector trackSelector = this.trackSelector;
            DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
            // The trimmed override replaces the old one for this renderer and group, keeping the
            // same group index.
            builder.setSelectionOverride(rendererIndex, trackGroup,
                    new DefaultTrackSelector.SelectionOverride(override.groupIndex, Arrays.copyOf(newTrackIndices, i)));
            trackSelector.setParameters(builder);
        }
    }

    /**
     * Restricts the track selector to tracks using the AVC video codec.
     */
    private void restrictToAVC() {
        CYIDefaultTrackSelector trackSelector = getDefaultTrackSelector();
        if (trackSelector != null) {
            // Does nothing without a CYIDefaultTrackSelector. shouldAttemptAVCFallback already
            // returns false in that case, so attemptedAVCFallback is only set when the prefix is
            // applied.
            trackSelector.setForcedVideoCodecPrefix("avc1.");
        }
    }

    /**
     * Determines if the error is a video renderer error for which the AVC video codec fallback
     * should be attempted.
     *
     * @param playbackException The playback error to check.
     * @return true if we should attempt AVC video codec fallback, false otherwise.
     */
    private boolean shouldAttemptAVCFallback(ExoPlaybackException playbackException) {
        if (!this.attemptedAVCFallback) {
            CYIDefaultTrackSelector trackSelector = getDefaultTrackSelector();
            if (trackSelector != null) {
                // A null selected prefix means no fallback. So does a selection already on
                // "avc1.", which keeps this from repeating on AVC content.
                return playbackException.type == 1 &&
                        playbackException.rendererFormat != null &&
                        MimeTypes.getTrackType(playbackException.rendererFormat.sampleMimeType) == 2 &&
                        trackSelector.getSelectedVideoCodecPrefix() != null &&
                        !"avc1.".equals(trackSelector.getSelectedVideoCodecPrefix());
            }
        }
        return false;
    }

    /**
     * Determines if the error indicates that standard definition tracks should be attempted.
     *
     * @param playbackException The playback error to check.
     * @return true if we should attempt standard definition fallback, false otherwise.
     */
    private boolean shouldAttemptSDFallback(ExoPlaybackException playbackException) {
        if (!this.attemptedSDFallback) {
            // A 1280x720 format qualifies, because one dimension at or above the limit is enough.
            // The flag blocks a second attempt.
            return playbackException.type == 1 &&
                    playbackException.rendererFormat != null &&
                    MimeTypes.getTrackType(playbackException.rendererFormat.sampleMimeType) == 2 &&
                    (playbackException.rendererFormat.width >= this.suggestedSDResolution.getWidth() ||
                    playbackException.rendererFormat.height >= this.suggestedSDResolution.getHeight());
        }
        return false;
    }

    /**
     * Attempts to determine if the playback error represents a scenario where the content is
     * restricted to Widevine L3 security level. This determination is made by inspecting the causes
     * of source playback errors, identifying DRM session errors and matching their cause and error
     * response codes to known license server responses.
     *
     * @param playbackException The playback exception to test.
     * @return {@code true} if Widevine L3 restriction applies. {@code false} otherwise.
     */
    private boolean shouldAttemptWidevineL3Fallback(ExoPlaybackException playbackException) {
        // Once L3 is set, or for any a other than 0, this returns false.
        if (widevineRestrictedToL3 || playbackException.type != 0) {
            return false;
        }
        // The reference test against C.UUID_NIL is followed by equals on C.WIDEVINE_UUID, so only the C.WIDEVINE_UUID
        // scheme can qualify.
        if (currentDRMSchemeUUID == C.UUID_NIL || !currentDRMSchemeUUID.equals(C.WIDEVINE_UUID)) {
            return false;
        }

        Throwable cause = playbackException.getSourceException();
        // Only two levels are inspected: the exception from a() must be an f_2.a_2, and its direct
        // cause decides the outcome.
        Throwable errorType = cause.getCause();

        if (cause instanceof DrmSession.DrmSessionException) {
            if (errorType instanceof IllegalArgumentException) {
                String message = errorType.getMessage();
                // These are exact, case-sensitive matches. Any other IllegalArgumentException text
                // gives false.
                if ("provision response is null".equals(message) || "key response is null".equals(message)) {
                    return true;
                }
            } else if (errorType instanceof MediaDrmCallbackException) {
                Throwable dcause = errorType.getCause();
                if (dcause instanceof HttpDataSource.InvalidResponseCodeException) {
                    final HttpDataSource.InvalidResponseCodeException responseException = (HttpDataSource.InvalidResponseCodeException) dcause;
                    // A b of 500 gives true, 400 depends on the body, and any other value gives
                    // false.
                    switch(responseException.responseCode) {
                        case 500: {
                            return true;
                        }
                        case 400: {
                            String responseBody;
                            try {
                                // Every Java platform must support UTF-8, so this catch is not
                                // expected to run. If it does, it returns true.
                                responseBody = new String(responseException.responseBody, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                Log.e(LOG_TAG, "Unsupported encoding parsing response body:", playbackException);
                                return true; // If we can't decode the body, be conservative and do L3.
                            }

                            try {
                                // A body that is not a JSON object throws JSONException, which
                                // yields true. A missing or non-string "code" yields false.
                                JSONObject jsonResponse = new JSONObject(responseBody);
                                if (!jsonResponse.has("code")) {
                                    return false;
                                }

                                Object codeKey = jsonResponse.get("code");
                                if (!(codeKey instanceof String)) {
                                    return false;
                                }

                                String code = (String) codeKey;
                                // Any other code string leaves the try and falls through to
                                // default, returning false.
                                if (code.equals("device_revoked")) {
                                    return true;
                                }
                            } catch (JSONException ex) {
                                Log.e(LOG_TAG, "Invalid JSON in response body: '" + responseBody + "'.");
                                return true; // If we can't decode the body, be conservative and do L3.
                            }
                        }
                        default: {
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Determines if the error indicates that the Widevine DRM plugin requires de-provisioning.
     * If we are currently using Widevine and the error is a source error, then we check to see if
     * the error is a "Failed to get key request" error.
     *
     * @param playbackException The playback error to check.
     * @return true if we should attempt Widevine unprovisioning, false otherwise.
     */
    private boolean shouldAttemptWidevineUnprovision(ExoPlaybackException playbackException) {
        // Applies only once until reset(), only for the C.WIDEVINE_UUID scheme and only when a is 0. The
        // message test is a case-sensitive substring search.
        if (!attemptedWidevineUnprovision && currentDRMSchemeUUID.equals(C.WIDEVINE_UUID) &&
                playbackException.type == 0) {
            Throwable rootCause = playbackException.getSourceException();
            // A null message gives false instead of throwing.
            return (rootCause.getMessage() != null && rootCause.getMessage().indexOf("Failed to get key request") != -1);
        }
        return false;
    }

    /**
     * Attempts to unprovision Widevine on the device and reprepare the player source. If
     * unprovisioning fails, a playback error is reported.
     */
    private void unprovisionWidevine() {
        try {
            // The flag is set before the call, so even a failed unprovision is not attempted again
            // until reset().
            attemptedWidevineUnprovision = true;
            FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID).provideProvisionResponse(("unprovision").getBytes());

            // Re-prepare the source with the current settings.
            this.exoPlayer.retryPlayerPrepare();
        } catch (Exception e) {
            // Any exception, including one from retryPlayerPrepare, is reported as
            // DRM_PROVISIONING_FAILED, and no retry follows.
            Log.e(LOG_TAG, "Failed to unprovision Widevine DRM on device:", e);
            CYIExoPlaybackError playbackError = new CYIExoPlaybackError(
                    "Fatal Widevine DRM error encountered, unprovisioning failed.",
                    CYIExoPlaybackError.ErrorCode.DRM_PROVISIONING_FAILED);
            this.exoPlayer.reportPlaybackError(playbackError);
        }
    }

    /**
     * Handler for playback errors. Attempts to figure out if there are any fallback actions that
     * can be executed in order to retry playback using alternate formats, DRM settings etc.
     * The handler supports Widevine unprovisioning, Widevine L3, video codec, SD content and audio
     * codec fallback.
     *
     * @return true if fallback actions were attempted, false otherwise.
     */
    public boolean handlePlaybackError(ExoPlaybackException playbackException) {
        // Unprovisioning takes precedence and returns at once, so no other fallback is considered
        // for the same error.
        if (this.shouldAttemptWidevineUnprovision(playbackException)) {
            Log.w(LOG_TAG, "Attempting device Widevine DRM unprovision.");
            this.unprovisionWidevine();

            // Return true to indicate that this was handled.
            return true;
        }

        // The remaining fallbacks can all apply to one error, and they share the single retry
        // below.
        boolean fallbackAttempted = false;
        if (this.shouldAttemptAVCFallback(playbackException)) {
            Log.w(LOG_TAG, "Encountered video playback error, attempting AVC video codec fallback.");
            this.restrictToAVC();
            this.attemptedAVCFallback = true;

            fallbackAttempted = true;
        }

        if (shouldAttemptWidevineL3Fallback(playbackException)) {
            Log.w(LOG_TAG, "Widevine DRM playback failed, attempting L3 security level fallback.");
            // Only the flag changes here. It is exposed through isWidevineRestrictedToL3, and the
            // retry below follows.
            widevineRestrictedToL3 = true;
            fallbackAttempted = true;
        }

        if (this.shouldAttemptSDFallback(playbackException)) {
            // The SD restriction is applied only when the content has a playable SD track.
            // Otherwise the flag stays clear, so a later error may try again.
            if (this.hasPlayableSDTracks()) {
                Log.w(LOG_TAG, "High definition video playback error, attempting standard definition video fallback.");
                this.restrictToSD();
                this.attemptedSDFallback = true;

                fallbackAttempted = true;
            }
        }

        // Runs regardless of attemptedAudioTrackFallback. The flag is only recorded here.
        if (this.attemptCodecFallbackOnAudioRendererError(playbackException)) {
            Log.w(LOG_TAG, "Encountered audio render error, attempting audio codec fallback.");
            this.attemptedAudioTrackFallback = true;

            fallbackAttempted = true;
        }

        // One re-prepare covers every fallback applied above. When none applied, false tells the
        // caller nothing was retried.
        if (fallbackAttempted) {
            this.exoPlayer.retryPlayerPrepare();
        }

        return fallbackAttempted;
    }

    /**
     * Gets whether or not playback is restricted to the Widevine L3 security level.
     *
     * @return Returns true if the Widevine L3 security level is being used.
     */
    public boolean isWidevineRestrictedToL3() {
        return this.widevineRestrictedToL3;
    }

    /**
     * Called when the key statuses of a DRM session change. If output of a key is not allowed,
     * standard definition video fallback is attempted.
     */
    @Override
    public void onKeyStatusChange(ExoMediaDrm session, byte[] sessionId, List<ExoMediaDrm.KeyStatus> keyInfo,
                                  boolean hasNewUsableKey) {
        // Only the first key with status 2 is acted on. The loop breaks after it even when SD
        // fallback was already attempted.
        for (ExoMediaDrm.KeyStatus ki : keyInfo) {
            if (ki.getStatusCode() == 2) { // MediaDrm.KeyStatus.STATUS_OUTPUT_NOT_ALLOWED
                if (!attemptedSDFallback) {
                    Log.w(LOG_TAG, "Encountered high definition video playback error, attempting standard " +
                            "definition video fallback due to 'MediaDrm.KeyStatus.STATUS_OUTPUT_NOT_ALLOWED' error.");
                    this.attemptedSDFallback = true;
                    // Unlike handlePlaybackError, this path restricts to SD without checking
                    // hasPlayableSDTracks and re-prepares immediately.
                    restrictToSD();
                    this.exoPlayer.retryPlayerPrepare();
                }
                break;
            }
        }
    }

    /**
     * Notifies the error fallback manager that the player was prepared.
     */
    public void onPlayerPrepared() {
        this.playerPrepared = true;
    }

    /**
     * Resets fallback manager state.
     */
    public void reset() {
        // Only fallback state is cleared. Restrictions already set on the track selector, such as
        // the AVC prefix or the SD size limit, stay in place.
        this.playerPrepared = false;
        this.currentDRMSchemeUUID = C.UUID_NIL;
        this.attemptedWidevineUnprovision = false;
        this.attemptedAVCFallback = false;
        this.widevineRestrictedToL3 = false;
        this.attemptedSDFallback = false;
        this.attemptedAudioTrackFallback = false;
    }

    /**
     * Sets track selector parameters required to restrict video tracks to standard definition
     * resolutions (defined by {@link CYIExoPlayerErrorFallbackManager#suggestedSDResolution}).
     */
    public void restrictToSD() {
        DefaultTrackSelector selector = getDefaultTrackSelector();
        if (selector != null) {
            // Subtracting 1 excludes 1280x720 itself: largestDimension becomes 1279 and
            // smallestDimension 719.
            int width = this.suggestedSDResolution.getWidth() - 1;
            int height = this.suggestedSDResolution.getHeight() - 1;
            int largestDimension = (width > height)? width:height;
            int smallestDimension = (width > height)? height:width;

            selector.setParameters(selector.buildUponParameters().setMaxVideoSize(largestDimension, smallestDimension));
        }
    }

    /**
     * Sets a flag to indicate that the audio track fallback attempt has been made once during the
     * current playback session.
     *
     * @param attempted indicates whether an audio track fallback attempt has been made.
     */
    public void setAttemptedAudioTrackFallback(boolean attempted) {
        // Also lets callers set or clear the flag outside reset().
        this.attemptedAudioTrackFallback = attempted;
    }

    /**
     * Sets the current UUID corresponding to the DRM scheme being used by the player.
     *
     * @param drmSchemeUUID New DRM UUID.
     */
    public void setCurrentDRMSchemeUUID(UUID drmSchemeUUID) {
        this.currentDRMSchemeUUID = drmSchemeUUID;
    }

    /**
     * Sets the current track selector.
     *
     * @param selector New selector.
     */
    public void setTrackSelector(DefaultTrackSelector selector) {
        this.trackSelector = selector;
    }

    /**
     * Indicates if an audio track fallback attempt has been made.
     *
     * @return true if an audio track fallback attempt has been made, false otherwise.
     */
    public boolean wasAudioTrackFallbackAttempted() {
        return this.attemptedAudioTrackFallback;
    }

}
