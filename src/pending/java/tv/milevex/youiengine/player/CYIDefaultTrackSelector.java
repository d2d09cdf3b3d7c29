package tv.milevex.youiengine.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaRouter;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Display;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import tv.milevex.youiengine.CYIDeviceTypeBridge;

public final class CYIDefaultTrackSelector extends DefaultTrackSelector {
    /**
     * Identity is codec plus channel count, so the one-argument form (channel count -1) never
     * equals an entry such as ("ec-3", 2).
     */
    public class SimpleAudioFormat {
        private int channelCount = -1;
        private String codec;

        public SimpleAudioFormat(String codec) {
            this.codec = codec;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            SimpleAudioFormat simpleAudioFormat = (SimpleAudioFormat) obj;
            return this.channelCount == simpleAudioFormat.channelCount && Objects.equals(this.codec, simpleAudioFormat.codec);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.codec, Integer.valueOf(this.channelCount));
        }

        public SimpleAudioFormat(String codec, int channelCount) {
            this.codec = codec;
            this.channelCount = channelCount;
        }
    }

    public static final String CODEC_AAC = "mp4a.40.2";
    public static final String CODEC_AC3 = "ac-3";
    public static final String CODEC_DTSC = "dtsc";
    public static final String CODEC_EAC3 = "ec-3";
    public static final String CODEC_EAC3_JOC = "ec+3";
    public static final String CODEC_HE_AAC = "mp4a.40.5";
    private static final String LOG_TAG = "CYIDefaultTrackSelector";
    public static final String PREFIX_AVC = "avc1.";
    public static final String PREFIX_DOLBY_VISION = "dvh1.";
    public static final String PREFIX_HEVC_HDR = "hvc1.2";
    public static final String PREFIX_HEVC_HDR_H = "hvc1.2.4.H";
    public static final String PREFIX_HEVC_SDR = "hvc1.1";
    private final Set<String> ignoredVideoCodecs = new HashSet();
    private final Set<SimpleAudioFormat> ignoredAudioFormats = new HashSet();
    private String forcedVideoCodecPrefix = null;
    private MediaRouter mediaRouter = null;
    private String selectedAudioCodec = null;
    private String selectedVideoCodecPrefix = null;
    /**
     * This is the order of preference. Codecs are tried first to last, and initialize removes the
     * ones the output cannot take.
     */
    private final ArrayList<String> preferredAudioCodecs = new ArrayList<>(Arrays.asList("ec+3", "ec-3", "ac-3", "dtsc", "mp4a.40.2", "mp4a.40.5"));
    /**
     * Video prefixes are tried in this order; "hvc1.2" also matches level-H HEVC codec strings,
     * which are filtered per track.
     */
    private final String[] preferredVideoCodecPrefixes = {"dvh1.", "hvc1.2", "hvc1.1", "avc1."};

    public CYIDefaultTrackSelector(Activity activity) {
        super(activity);
        initialize(activity);
    }

    private boolean areCodecsCurrentlyIgnored(SimpleAudioFormat simpleAudioFormat) {
        // Live audio route on a Bluetooth device
        if (Build.MODEL.equals("AT&T TV") && this.mediaRouter.getSelectedRoute(1).getDeviceType() == 3) {
            return simpleAudioFormat.codec.equals("ec-3") || simpleAudioFormat.codec.equals("ac-3");
        }
        return false;
    }

    private static boolean configuredForDolbyVision() {
        /**
         * DolbyVision Colorspace prop
         * vendor.sys.display-colorspace
         */
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // The hidden SystemProperties class is read by reflection; its static get ignores the
            // receiver.
            String colorSpace = (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"vendor.sys.display-colorspace"});
            // A missing or empty value counts as configured, and any reflection failure returns
            // false, which ignores Dolby Vision.
            return colorSpace == null || colorSpace.isEmpty() || colorSpace.equals("YUV422-12");
        } catch (Exception exception) {
            Log.e(LOG_TAG, "Failed to read system color space property " + exception.getMessage());
            return false;
        }
    }

    private static Display getCurrentDisplay(Activity activity) {
        if (activity != null) {
            return activity.getWindowManager().getDefaultDisplay();
        }
        return null;
    }

    /**
     * Returns true when the HDR type should be ignored, which is always the case on devices that
     * are not TVs.
     */
    private boolean ignoreHdrCapability(Activity activity, int hdrType) {
        if (!CYIDeviceTypeBridge.isDeviceTV()) {
            Log.i(LOG_TAG, "Ignoring HDR for mobile device.");
            return true;
        }
        for (int supportedType : getCurrentDisplay(activity).getHdrCapabilities().getSupportedHdrTypes()) {
            if (supportedType == hdrType) {
                Log.i(LOG_TAG, "found HDR type (" + hdrType + ") through Display.");
                return false;
            }
        }
        return true;
    }

    private void initialize(Activity activity) {
        this.mediaRouter = (MediaRouter) activity.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        // Stereo E-AC-3 is always ignored, on every device.
        this.ignoredAudioFormats.add(new SimpleAudioFormat("ec-3", 2));
        String model = Build.MODEL;
        if (model.equals("AFTR")) {
            this.ignoredVideoCodecs.add("dvh1.");
        }
        if (model.equals("AFTA")) {
            this.ignoredVideoCodecs.add("dvh1.");
            this.ignoredVideoCodecs.add(PREFIX_HEVC_HDR);
            this.ignoredVideoCodecs.add(PREFIX_HEVC_HDR_H);
        }
        if (!configuredForDolbyVision()) {
            this.ignoredVideoCodecs.add("dvh1.");
        }
        // Type 1 is Dolby Vision and type 2 is HDR10 in Display.HdrCapabilities.
        if (ignoreHdrCapability(activity, 1)) {
            this.ignoredVideoCodecs.add("dvh1.");
        }
        if (ignoreHdrCapability(activity, 2)) {
            this.ignoredVideoCodecs.add(PREFIX_HEVC_HDR);
        }
        AudioCapabilities audioCapabilities = AudioCapabilities.getCapabilities(activity);
        // When a check fails, the codec is dropped from preference and its stereo and 6-channel
        // variants are ignored.
        if (!audioCapabilities.supportsEncoding(5)) {
            this.preferredAudioCodecs.remove("ac-3");
            this.ignoredAudioFormats.add(new SimpleAudioFormat("ac-3", 2));
            this.ignoredAudioFormats.add(new SimpleAudioFormat("ac-3", 6));
        }
        if (!audioCapabilities.supportsEncoding(18)) {
            this.preferredAudioCodecs.remove("ec+3");
            this.ignoredAudioFormats.add(new SimpleAudioFormat("ec+3", 2));
            this.ignoredAudioFormats.add(new SimpleAudioFormat("ec+3", 6));
        }
        if (!audioCapabilities.supportsEncoding(6)) {
            this.preferredAudioCodecs.remove("ec-3");
            this.ignoredAudioFormats.add(new SimpleAudioFormat("ec-3", 2));
            this.ignoredAudioFormats.add(new SimpleAudioFormat("ec-3", 6));
        }
        if (model.equals("AFTM")) {
            // This model is capped at 960x540 whatever the display reports.
            restrictVideoSize(960, 540);
        } else {
            restrictVideoToDisplaySize(activity);
        }
    }

    private void restrictVideoSize(int width, int height) {
        // The long side becomes the width cap and the short side the height cap, so a portrait
        // 1080x1920 display still gives 1920x1080.
        int longSide = width > height ? width : height;
        int shortSide = width > height ? height : width;
        setParameters(buildUponParameters().setMaxVideoSize(longSide, shortSide));
    }

    private void restrictVideoToDisplaySize(Context context) {
        Point displaySize = Util.getCurrentDisplayModeSize(context);
        restrictVideoSize(displaySize.x, displaySize.y);
    }

    private Pair<ExoTrackSelection.Definition, Integer> selectAudioTrackByCodec(String codec, TrackGroupArray trackGroups, int[][] formatSupport, Parameters parameters, int renderer) throws ExoPlaybackException {
        ImmutableList<String> preferredMimeTypes = parameters.preferredAudioMimeTypes;
        boolean hasPreferredMimeType = preferredMimeTypes != null && !preferredMimeTypes.isEmpty();
        ImmutableList<String> preferredLanguages = parameters.preferredAudioLanguages;
        boolean hasPreferredLanguage = preferredLanguages != null && !preferredLanguages.isEmpty();
        int preferredFlags = parameters.preferredAudioRoleFlags;
        Pair<ExoTrackSelection.Definition, Integer> pair = null;
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup trackGroup = trackGroups.get(groupIndex);
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                Format format = trackGroup.getFormat(trackIndex);
                // Stereo E-AC-3 tracks are always skipped here, whatever the preferences.
                if (codec.equals("ec-3") && format.channelCount == 2) {
                    Log.d(LOG_TAG, "Ignoring 2-Channel EAC3.");
                } else if (isSupported(formatSupport[groupIndex][trackIndex], false) && codec.equals(format.codecs) && (!hasPreferredMimeType || parameters.preferredAudioMimeTypes.get(0).equalsIgnoreCase(format.sampleMimeType))) {
                    // The first matching AAC track is taken without language and flag checks
                    if (!codec.equals(CODEC_AAC) || pair != null) {
                        if (hasPreferredLanguage && !preferredLanguages.get(0).equalsIgnoreCase(format.language)) {
                            continue;
                        }
                        int flags = format.roleFlags;
                        // A flagged track is skipped when none of its flags are preferred. An
                        // unflagged track is skipped when flags are preferred but bit 1 is not;
                        // for example, with preferred flags 2 and track flags 0 it is skipped.
                        // Without a preferred language the first match wins, while with one the
                        // last matching track wins.
                        if ((flags != 0 && (flags & preferredFlags) == 0) || (preferredFlags != 0 && flags == 0 && (preferredFlags & 1) == 0) || (!hasPreferredLanguage && pair != null)) {
                            continue;
                        }
                    }
                    this.selectedAudioCodec = codec;
                    // Each match overwrites the previous one, so the result is the last track that
                    // passed.
                    pair = new Pair<>(new ExoTrackSelection.Definition(trackGroup, new int[]{trackIndex}, 0), renderer);
                }
            }
        }
        return pair;
    }

    private Pair<ExoTrackSelection.Definition, Integer> selectVideoTrackByCodecPrefix(String prefix, TrackGroupArray trackGroups, int[][] formatSupport, Parameters parameters, int renderer) throws ExoPlaybackException {
        int maxHeight = parameters.maxVideoHeight;
        int maxWidth = parameters.maxVideoWidth;
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup trackGroup = trackGroups.get(groupIndex);
            ArrayList trackIndices = new ArrayList(trackGroup.length);
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                Format format = trackGroup.getFormat(trackIndex);
                String codecs = format.codecs;
                if (codecs != null && codecs.startsWith(prefix) && isSupported(formatSupport[groupIndex][trackIndex], false)) {
                    int height = format.height;
                    // Tracks of unknown size (-1), or larger than the limits, are never selected.
                    if (height != -1 && height <= maxHeight) {
                        int width = format.width;
                        if (width != -1 && width <= maxWidth && (!shouldIgnoreHVCLevelH() || !format.codecs.startsWith(PREFIX_HEVC_HDR_H))) {
                            trackIndices.add(Integer.valueOf(trackIndex));
                        }
                    }
                }
            }
            // Only the first group with a match is used, and all of its matching tracks are
            // returned together.
            if (!trackIndices.isEmpty()) {
                this.selectedVideoCodecPrefix = prefix;
                return Pair.create(new ExoTrackSelection.Definition(trackGroup, Ints.toArray(trackIndices), 0), renderer);
            }
        }
        return null;
    }

    /** The first renderer of the track type that has tracks, or -1. */
    private static int rendererOfType(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int type) {
        for (int renderer = 0; renderer < mappedTrackInfo.getRendererCount(); renderer++) {
            if (mappedTrackInfo.getRendererType(renderer) == type && mappedTrackInfo.getTrackGroups(renderer).length > 0) {
                return renderer;
            }
        }
        return -1;
    }

    private boolean shouldIgnoreHVCLevelH() {
        // Level-H HEVC is filtered everywhere except Fire TV.
        return CYIDeviceTypeBridge.isFireTV() ^ true;
    }

    public String getSelectedVideoCodecPrefix() {
        return this.selectedVideoCodecPrefix;
    }

    public boolean removePreferredAudioCodec(String codec) {
        // This returns false without removing anything when the last audio selection fell back to
        // the superclass.
        if (this.selectedAudioCodec == null) {
            return false;
        }
        this.preferredAudioCodecs.remove(codec);
        // Returns true while at least one preferred codec remains to try.
        return !this.preferredAudioCodecs.isEmpty();
    }

    @Override
    public Pair<ExoTrackSelection.Definition, Integer> selectAudioTrack(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports, int[] mixedMimeTypeSupports, Parameters parameters) throws ExoPlaybackException {
        int renderer = rendererOfType(mappedTrackInfo, 1);
        TrackGroupArray trackGroups = renderer == -1 ? TrackGroupArray.EMPTY : mappedTrackInfo.getTrackGroups(renderer);
        int[][] formatSupport = renderer == -1 ? new int[0][] : rendererFormatSupports[renderer];
        Pair<ExoTrackSelection.Definition, Integer> selectedTrack;
        Iterator<String> it = this.preferredAudioCodecs.iterator();
        while (true) {
            if (!it.hasNext()) {
                this.selectedAudioCodec = null;
                // When no preferred codec matches, the superclass selects the track and the
                // recorded codec is cleared.
                return super.selectAudioTrack(mappedTrackInfo, rendererFormatSupports, mixedMimeTypeSupports, parameters);
            }
            String next = it.next();
            selectedTrack = selectAudioTrackByCodec(next, trackGroups, formatSupport, parameters, renderer);
            if (selectedTrack != null) {
                break;
            }
        }
        return selectedTrack;
    }

    @Override
    public Pair<ExoTrackSelection.Definition, Integer> selectVideoTrack(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports, int[] mixedMimeTypeSupports, Parameters parameters) throws ExoPlaybackException {
        int renderer = rendererOfType(mappedTrackInfo, 2);
        TrackGroupArray trackGroups = renderer == -1 ? TrackGroupArray.EMPTY : mappedTrackInfo.getTrackGroups(renderer);
        int[][] formatSupport = renderer == -1 ? new int[0][] : rendererFormatSupports[renderer];
        Pair<ExoTrackSelection.Definition, Integer> selection;
        String forcedPrefix = this.forcedVideoCodecPrefix;
        if (forcedPrefix != null) {
            // A forced prefix bypasses the ignore list and the superclass fallback, and returns
            // null when nothing matches.
            return selectVideoTrackByCodecPrefix(forcedPrefix, trackGroups, formatSupport, parameters, renderer);
        }
        for (String prefix : this.preferredVideoCodecPrefixes) {
            if (this.ignoredVideoCodecs.contains(prefix)) {
                Log.i(LOG_TAG, "Ignoring codec " + prefix);
            } else {
                selection = selectVideoTrackByCodecPrefix(prefix, trackGroups, formatSupport, parameters, renderer);
                if (selection != null) {
                    return selection;
                }
            }
        }
        // This is cleared so callers can see that the superclass chose the track.
        this.selectedVideoCodecPrefix = null;
        return super.selectVideoTrack(mappedTrackInfo, rendererFormatSupports, mixedMimeTypeSupports, parameters);
    }

    public void setForcedVideoCodecPrefix(String forcedVideoCodecPrefix) {
        this.forcedVideoCodecPrefix = forcedVideoCodecPrefix;
    }

    public void setSelectedVideoCodecPrefix(String selectedVideoCodecPrefix) {
        this.selectedVideoCodecPrefix = selectedVideoCodecPrefix;
    }

    public boolean shouldSkipSupportedTrack(TrackGroup trackGroup, int trackType, int trackIndex) {
        Format format = trackGroup.getFormat(trackIndex);
        if (format != null && format.codecs != null && trackType == 1) {
            SimpleAudioFormat simpleAudioFormat = new SimpleAudioFormat(format.codecs, format.channelCount);
            // Track type 1 is checked against the exact codec and channel-count pairs from
            // initialize, plus the current route rule.
            if (areCodecsCurrentlyIgnored(simpleAudioFormat) || this.ignoredAudioFormats.contains(simpleAudioFormat)) {
                return true;
            }
        }
        return false;
    }
}
