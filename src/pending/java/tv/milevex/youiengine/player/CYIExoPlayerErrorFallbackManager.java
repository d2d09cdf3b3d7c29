package tv.milevex.youiengine.player;

import android.util.Log;
import android.util.Size;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import bi.p0_2;
import bi.q0_2;

import eh.f_2;
import eh.r_2;
import eh.v_2;
import eh.y_2;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import wi.h;

import zg.c0_2;
import zg.e_2;
import zg.j_2;

import zi.n_2;

/**
 * Provides fallback behavior for playback errors: Widevine unprovisioning, Widevine L3
 * restriction, AVC video codec, standard definition video and audio codec fallback. When a
 * fallback is applied, the player preparation is retried.
 */
public class CYIExoPlayerErrorFallbackManager implements r_2.c_2 {

    private static final String LOG_TAG = CYIExoPlayerErrorFallbackManager.class.getSimpleName();

    // Which DRM driver is active
    private UUID currentDRMSchemeUUID = e_2.a;
    private wi.e_2 trackSelector;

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
     * Acts only when a CYIDefaultTrackSelector is present, playbackException.a is 1, d is non-null
     * and n_2.g(d.l) is 1. Otherwise it returns false and changes nothing. No flag limits how
     * often this runs.
     */
    private boolean attemptCodecFallbackOnAudioRendererError(j_2 playbackException) {
        CYIDefaultTrackSelector trackSelector = getDefaultTrackSelector();
        if (trackSelector != null &&
                playbackException.a == 1 &&
                playbackException.d != null &&
                n_2.g(playbackException.d.l) == 1) {

            // Remove the audio track that caused the audio renderer error from the selection overrides.
            removeAudioTrackOverride(playbackException);

            // By this point the track override is already removed. It stays removed even when
            // removePreferredAudioCodec fails and false is returned.
            String codecs = playbackException.d.i;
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
        wi.e_2 currentSelector = this.trackSelector;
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
        h trackSelector = getDefaultTrackSelector();
        if (trackSelector == null) {
            return false;
        }

        h.a_2 trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) {
            Log.i(LOG_TAG, "Current asset does not contain any playable standard definition video tracks.");
            return false;
        }

        for (int rendererIndex = 0; rendererIndex < trackInfo.a; rendererIndex++) {
            q0_2 trackGroupArray = trackInfo.c[rendererIndex];
            for (int i = 0; i < trackGroupArray.a; i++) {
                p0_2 trackGroup = trackGroupArray.b[i];
                for (int j = 0; j < trackGroup.a; j++) {
                    c0_2 format = trackGroup.b[j];
                    // Lowest three bits hold the format support.
                    int formatSupport = trackInfo.d[rendererIndex][i][j] & 7;

                    // A track counts when either q is below 1280 or r is below 720, so one
                    // dimension under the limit is enough.
                    boolean isSDVideo = n_2.g(format.l) == 2 &&
                            (format.q < this.suggestedSDResolution.getWidth() ||
                            format.r < this.suggestedSDResolution.getHeight());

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
    private void removeAudioTrackOverride(j_2 playbackException) {
        CYIDefaultTrackSelector trackSelector = getDefaultTrackSelector();
        // Called only from attemptCodecFallbackOnAudioRendererError, after its null check, so
        // trackSelector is not null here.
        h.a_2 trackInfo = trackSelector.getCurrentMappedTrackInfo();

        int rendererIndex = playbackException.c;
        c0_2 selectedFormat = playbackException.d;
        q0_2 trackGroup = trackInfo.c[rendererIndex];

        // Try to lookup selected group in selection override, in the case that we previously
        // overrode tracks. If so, extract the currently selected tracks.
        wi.e_2.c_2 parameters = trackSelector.getParameters();
        wi.e_2.e_3 selectionOverride = null;
        SparseArray<Map<q0_2, wi.e_2.e_3>> overrides = parameters.H;
        // Overrides are keyed first by renderer index, then by the renderer's group array. A
        // missing entry at either level means no override, so nothing changes.
        Map<q0_2, wi.e_2.e_3> rendererSelections = overrides.get(rendererIndex);
        if (rendererSelections != null) {
            selectionOverride = rendererSelections.get(trackGroup);
        }

        if (selectionOverride != null) {
            int overrideGroupIndex = selectionOverride.a;
            int trackIndexOffset = CYIExoPlayerUtils.getTrackIndexThatContainsFormat(trackGroup.b[overrideGroupIndex],
                    selectedFormat, selectionOverride.b);
            // -1 means the failing format was not found. In that case neither the parameters nor
            // the overrides are touched.
            if (trackIndexOffset != -1) {
                // Set the preferred audio language and role to those of the failing format.
                wi.e_2.d_2 builder = trackSelector.buildUponParameters();
                String currentSelectedLanguage = selectedFormat.c;
                // A null language clears the preferred audio languages instead of storing a null
                // entry.
                if (currentSelectedLanguage == null) {
                    builder.c(new String[0]);
                } else {
                    builder.c(new String[]{currentSelectedLanguage});
                }
                builder.b = selectedFormat.e;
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
    private void removeSelectionOverride(wi.e_2.e_3 override, q0_2 trackGroup,
                                         int rendererIndex, int deselectedIndex) {
        int[] selectedIndices = override.b;

        // if there is only one track selected, we can remove the override entirely for this group
        if (selectedIndices.length == 1) {
            // With a single selected index, the whole group override is dropped without comparing
            // that index to deselectedIndex.
            wi.e_2 trackSelector = this.trackSelector;
            wi.e_2.d_2 builder = trackSelector.buildUponParameters();
            SparseArray<Map<q0_2, wi.e_2.e_3>> rendererSelectionOverrides = builder.H;
            Map<q0_2, wi.e_2.e_3> overrides = rendererSelectionOverrides.get(rendererIndex);
            if (overrides != null && overrides.containsKey(trackGroup)) {
                overrides.remove(trackGroup);
                // An emptied per-renderer map is removed as well, so no empty entry is left
                // behind.
                if (overrides.isEmpty()) {
                    rendererSelectionOverrides.remove(rendererIndex);
                }
            }
            trackSelector.setParameters(builder);

        } else { // multiple tracks selected, so just remove the one we no longer need
            // Example: selected [0, 2, 3] with deselectedIndex 2 fills [0, 3, 0], i ends at 2, and
            // copyOf keeps [0, 3]. If deselectedIndex is absent, every index is kept.
            int[] newTrackIndices = new int[selectedIndices.length];
            int i = 0;
            for (int j = 0; j < newTrackIndices.length; j++) {
                if (override.b[j] != deselectedIndex) {
                    newTrackIndices[i] = override.b[j];
                    i++;
                }
            }

            wi.e_2 trackSelector = this.trackSelector;
            wi.e_2.d_2 builder = trackSelector.buildUponParameters();
            // The trimmed override replaces the old one for this renderer and group, keeping the
            // same group index.
            builder.d(rendererIndex, trackGroup,
                    new wi.e_2.e_3(override.a, Arrays.copyOf(newTrackIndices, i)));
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
    private boolean shouldAttemptAVCFallback(j_2 playbackException) {
        if (!this.attemptedAVCFallback) {
            CYIDefaultTrackSelector trackSelector = getDefaultTrackSelector();
            if (trackSelector != null) {
                // A null selected prefix means no fallback. So does a selection already on
                // "avc1.", which keeps this from repeating on AVC content.
                return playbackException.a == 1 &&
                        playbackException.d != null &&
                        n_2.g(playbackException.d.l) == 2 &&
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
    private boolean shouldAttemptSDFallback(j_2 playbackException) {
        if (!this.attemptedSDFallback) {
            // A 1280x720 format qualifies, because one dimension at or above the limit is enough.
            // The flag blocks a second attempt.
            return playbackException.a == 1 &&
                    playbackException.d != null &&
                    n_2.g(playbackException.d.l) == 2 &&
                    (playbackException.d.q >= this.suggestedSDResolution.getWidth() ||
                    playbackException.d.r >= this.suggestedSDResolution.getHeight());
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
    private boolean shouldAttemptWidevineL3Fallback(j_2 playbackException) {
        // Once L3 is set, or for any a other than 0, this returns false.
        if (widevineRestrictedToL3 || playbackException.a != 0) {
            return false;
        }
        // The reference test against e_2.a is followed by equals on e_2.d, so only the e_2.d
        // scheme can qualify.
        if (currentDRMSchemeUUID == e_2.a || !currentDRMSchemeUUID.equals(e_2.d)) {
            return false;
        }

        Throwable cause = playbackException.a();
        // Only two levels are inspected: the exception from a() must be an f_2.a_2, and its direct
        // cause decides the outcome.
        Throwable errorType = cause.getCause();

        if (cause instanceof f_2.a_2) {
            if (errorType instanceof IllegalArgumentException) {
                String message = errorType.getMessage();
                // These are exact, case-sensitive matches. Any other IllegalArgumentException text
                // gives false.
                if ("provision response is null".equals(message) || "key response is null".equals(message)) {
                    return true;
                }
            } else if (errorType instanceof y_2) {
                Throwable dcause = errorType.getCause();
                if (dcause instanceof yi.y_2) {
                    final yi.y_2 responseException = (yi.y_2) dcause;
                    // A b of 500 gives true, 400 depends on the body, and any other value gives
                    // false.
                    switch(responseException.b) {
                        case 500: {
                            return true;
                        }
                        case 400: {
                            String responseBody;
                            try {
                                // Every Java platform must support UTF-8, so this catch is not
                                // expected to run. If it does, it returns true.
                                responseBody = new String(responseException.e, "UTF-8");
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
    private boolean shouldAttemptWidevineUnprovision(j_2 playbackException) {
        // Applies only once until reset(), only for the e_2.d scheme and only when a is 0. The
        // message test is a case-sensitive substring search.
        if (!attemptedWidevineUnprovision && currentDRMSchemeUUID.equals(e_2.d) &&
                playbackException.a == 0) {
            Throwable rootCause = playbackException.a();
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
            v_2.d(e_2.d).provideProvisionResponse(("unprovision").getBytes());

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
    public boolean handlePlaybackError(j_2 playbackException) {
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
    public void onKeyStatusChange(r_2 session, byte[] sessionId, List<r_2.b_2> keyInfo,
                                  boolean hasNewUsableKey) {
        // Only the first key with status 2 is acted on. The loop breaks after it even when SD
        // fallback was already attempted.
        for (r_2.b_2 ki : keyInfo) {
            if (ki.a == 2) { // MediaDrm.KeyStatus.STATUS_OUTPUT_NOT_ALLOWED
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
        this.currentDRMSchemeUUID = e_2.a;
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
        wi.e_2 selector = getDefaultTrackSelector();
        if (selector != null) {
            // Subtracting 1 excludes 1280x720 itself: largestDimension becomes 1279 and
            // smallestDimension 719.
            int width = this.suggestedSDResolution.getWidth() - 1;
            int height = this.suggestedSDResolution.getHeight() - 1;
            int largestDimension = (width > height)? width:height;
            int smallestDimension = (width > height)? height:width;

            wi.e_2.c_2 params = selector.getParameters();
            // Every other parameter is read only so it can be passed back unchanged. Only the
            // first two constructor arguments differ from the current parameters.
            tk.y_2<String> preferredAudioLanguages = params.a;
            int preferredAudioRoleFlags = params.b;
            tk.y_2<String> preferredTextLanguages = params.c;
            int preferredTextRoleFlags = params.d;
            boolean selectUndeterminedTextLanguage = params.e;
            int disabledTextTrackSelectionFlags = params.f;
            int maxVideoFrameRate = params.i;
            int maxVideoBitrate = params.j;
            int minVideoWidth = params.k;
            int minVideoHeight = params.l;
            int minVideoFrameRate = params.m;
            int minVideoBitrate = params.n;
            boolean viewportOrientationMayChange = params.o;
            boolean allowVideoMixedMimeTypeAdaptiveness = params.p;
            boolean allowVideoNonSeamlessAdaptiveness = params.q;
            int maxAudioChannelCount = params.r;
            int maxAudioBitrate = params.s;
            boolean allowAudioMixedMimeTypeAdaptiveness = params.t;
            tk.y_2<String> preferredVideoLanguages = params.u;
            int preferredVideoRoleFlags = params.v;
            int viewportWidth = params.w;
            boolean forceLowestBitrate = params.x;
            boolean forceHighestSupportedBitrate = params.y;
            boolean exceedRendererCapabilities = params.z;
            boolean tunnelingEnabled = params.A;
            tk.y_2<String> preferredVideoMimeTypes = params.B;
            boolean allowMultipleAdaptiveSelections = params.C;
            boolean allowAudioNonSeamless = params.D;
            boolean ignoreViewportConstraints = params.E;
            boolean allowAudioMixedChannelCountAdaptiveness = params.F;
            boolean allowAudioMixedSampleRateAdaptiveness = params.G;

            // Custom deep copy procedure - necessary since set of TrackSelections is not immutable.
            SparseArray<Map<q0_2, wi.e_2.e_3>> order = params.H;
            // The outer array and each per-renderer map are copied, but the override objects
            // inside them are shared.
            SparseArray<Map<q0_2, wi.e_2.e_3>> rendererSelectionOverrides = new SparseArray<>();
            for (int i = 0; i < order.size(); i++) {
                rendererSelectionOverrides.put(order.keyAt(i), new HashMap<>(order.valueAt(i)));
            }
            SparseBooleanArray rendererDisabledFlags = params.I.clone();

            selector.setParameters(new wi.e_2.c_2(largestDimension,
                    smallestDimension, maxVideoFrameRate, maxVideoBitrate,
                    minVideoWidth, minVideoHeight, minVideoFrameRate, minVideoBitrate,
                    viewportOrientationMayChange, allowVideoMixedMimeTypeAdaptiveness,
                    allowVideoNonSeamlessAdaptiveness, maxAudioChannelCount, maxAudioBitrate,
                    allowAudioMixedMimeTypeAdaptiveness, preferredVideoLanguages,
                    preferredAudioLanguages, preferredAudioRoleFlags,
                    preferredVideoRoleFlags, viewportWidth, forceLowestBitrate,
                    forceHighestSupportedBitrate,exceedRendererCapabilities, tunnelingEnabled,
                    preferredVideoMimeTypes, preferredTextLanguages,
                    preferredTextRoleFlags, selectUndeterminedTextLanguage,
                    disabledTextTrackSelectionFlags, allowMultipleAdaptiveSelections,
                    allowAudioNonSeamless, ignoreViewportConstraints,
                    allowAudioMixedChannelCountAdaptiveness,
                    allowAudioMixedSampleRateAdaptiveness, rendererSelectionOverrides,
                    rendererDisabledFlags));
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
    public void setTrackSelector(wi.e_2 selector) {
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
