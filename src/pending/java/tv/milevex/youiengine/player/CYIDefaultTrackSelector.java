package tv.milevex.youiengine.player;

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

import bi.p0_2;
import bi.q0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import tk.y_2;

import tv.milevex.youiengine.CYIDeviceTypeBridge;

import wi.e_2;

import zg.c0_2;
import zg.j_2;

import zi.d0_2;

public final class CYIDefaultTrackSelector extends e_2 {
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
        bh.e_2 audioCapabilities = bh.e_2.a(activity);
        // When a check fails, the codec is dropped from preference and its stereo and 6-channel
        // variants are ignored.
        if (!audioCapabilities.b(5)) {
            this.preferredAudioCodecs.remove("ac-3");
            this.ignoredAudioFormats.add(new SimpleAudioFormat("ac-3", 2));
            this.ignoredAudioFormats.add(new SimpleAudioFormat("ac-3", 6));
        }
        if (!audioCapabilities.b(18)) {
            this.preferredAudioCodecs.remove("ec+3");
            this.ignoredAudioFormats.add(new SimpleAudioFormat("ec+3", 2));
            this.ignoredAudioFormats.add(new SimpleAudioFormat("ec+3", 6));
        }
        if (!audioCapabilities.b(6)) {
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
        e_2.c_2 parameters = getParameters();
        // Deep copy of the per-index maps
        SparseArray overrides = parameters.H;
        // The override maps are copied so the new parameters share no mutable maps with the old
        // ones.
        SparseArray overridesCopy = new SparseArray<>();
        for (int index = 0; index < overrides.size(); index++) {
            overridesCopy.put(overrides.keyAt(index), new HashMap<>((Map) overrides.valueAt(index)));
        }
        SparseBooleanArray flagsCopy = parameters.I.clone();
        // Only the first two arguments change and every other field is passed through in
        // constructor order, so this must follow that signature exactly.
        setParameters(new e_2.c_2(longSide, shortSide, parameters.i, parameters.j, parameters.k, parameters.l, parameters.m, parameters.n, parameters.o, parameters.p, parameters.q, parameters.r, parameters.s, parameters.t, parameters.u, parameters.a, parameters.b, parameters.v, parameters.w, parameters.x, parameters.y, parameters.z, parameters.A, parameters.B, parameters.c, parameters.d, parameters.e, parameters.f, parameters.C, parameters.D, parameters.E, parameters.F, parameters.G, overridesCopy, flagsCopy));
    }

    private void restrictVideoToDisplaySize(Context context) {
        Point displaySize = d0_2.s(context);
        restrictVideoSize(displaySize.x, displaySize.y);
    }

    private Pair<wi.f_2.a_2, e_2.a_2> selectAudioTrackByCodec(String codec, q0_2 trackGroups, int[][] formatSupport, e_2.c_2 parameters) throws j_2 {
        y_2<String> preferredMimeTypes = parameters.B;
        boolean hasPreferredMimeType = preferredMimeTypes != null && !preferredMimeTypes.isEmpty();
        y_2<String> preferredLanguages = parameters.a;
        boolean hasPreferredLanguage = preferredLanguages != null && !preferredLanguages.isEmpty();
        int preferredFlags = parameters.b;
        Pair<wi.f_2.a_2, e_2.a_2> pair = null;
        for (int groupIndex = 0; groupIndex < trackGroups.a; groupIndex++) {
            p0_2 trackGroup = trackGroups.b[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.a; trackIndex++) {
                c0_2 format = trackGroup.b[trackIndex];
                // Stereo E-AC-3 tracks are always skipped here, whatever the preferences.
                if (codec.equals("ec-3") && format.y == 2) {
                    Log.d(LOG_TAG, "Ignoring 2-Channel EAC3.");
                } else if (e_2.isSupported(formatSupport[groupIndex][trackIndex], false) && codec.equals(format.i) && (!hasPreferredMimeType || parameters.B.get(0).equalsIgnoreCase(format.l))) {
                    // The first matching AAC track is taken without language and flag checks
                    if (!codec.equals(CODEC_AAC) || pair != null) {
                        if (hasPreferredLanguage && !preferredLanguages.get(0).equalsIgnoreCase(format.c)) {
                            continue;
                        }
                        int flags = format.e;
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
                    pair = new Pair<>(new wi.f_2.a_2(trackGroup, new int[]{trackIndex}, 0), new e_2.a_2(format, parameters, 4));
                }
            }
        }
        return pair;
    }

    private wi.f_2.a_2 selectVideoTrackByCodecPrefix(String prefix, q0_2 trackGroups, int[][] formatSupport, e_2.c_2 parameters) throws j_2 {
        int maxHeight = parameters.h;
        int maxWidth = parameters.g;
        for (int groupIndex = 0; groupIndex < trackGroups.a; groupIndex++) {
            p0_2 trackGroup = trackGroups.b[groupIndex];
            ArrayList trackIndices = new ArrayList(trackGroup.a);
            for (int trackIndex = 0; trackIndex < trackGroup.a; trackIndex++) {
                c0_2 format = trackGroup.b[trackIndex];
                String codecs = format.i;
                if (codecs != null && codecs.startsWith(prefix) && e_2.isSupported(formatSupport[groupIndex][trackIndex], false)) {
                    int height = format.r;
                    // Tracks of unknown size (-1), or larger than the limits, are never selected.
                    if (height != -1 && height <= maxHeight) {
                        int width = format.q;
                        if (width != -1 && width <= maxWidth && (!shouldIgnoreHVCLevelH() || !format.i.startsWith(PREFIX_HEVC_HDR_H))) {
                            trackIndices.add(Integer.valueOf(trackIndex));
                        }
                    }
                }
            }
            // Only the first group with a match is used, and all of its matching tracks are
            // returned together.
            if (!trackIndices.isEmpty()) {
                this.selectedVideoCodecPrefix = prefix;
                return new wi.f_2.a_2(trackGroup, wk.b_2.j(trackIndices), 0);
            }
        }
        return null;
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
    public Pair<wi.f_2.a_2, e_2.a_2> selectAudioTrack(q0_2 trackGroups, int[][] formatSupport, int mixedMimeTypeSupport, e_2.c_2 parameters, boolean enableAdaptiveTrackSelection) throws j_2 {
        Pair<wi.f_2.a_2, e_2.a_2> selectedTrack;
        Iterator<String> it = this.preferredAudioCodecs.iterator();
        while (true) {
            if (!it.hasNext()) {
                this.selectedAudioCodec = null;
                // When no preferred codec matches, the superclass selects the track and the
                // recorded codec is cleared.
                return super.selectAudioTrack(trackGroups, formatSupport, mixedMimeTypeSupport, parameters, enableAdaptiveTrackSelection);
            }
            String next = it.next();
            selectedTrack = selectAudioTrackByCodec(next, trackGroups, formatSupport, parameters);
            if (selectedTrack != null) {
                break;
            }
        }
        return selectedTrack;
    }

    @Override
    public wi.f_2.a_2 selectVideoTrack(q0_2 trackGroups, int[][] formatSupport, int mixedMimeTypeSupport, e_2.c_2 parameters, boolean enableAdaptiveTrackSelection) throws j_2 {
        wi.f_2.a_2 selection;
        String forcedPrefix = this.forcedVideoCodecPrefix;
        if (forcedPrefix != null) {
            // A forced prefix bypasses the ignore list and the superclass fallback, and returns
            // null when nothing matches.
            return selectVideoTrackByCodecPrefix(forcedPrefix, trackGroups, formatSupport, parameters);
        }
        for (String prefix : this.preferredVideoCodecPrefixes) {
            if (this.ignoredVideoCodecs.contains(prefix)) {
                Log.i(LOG_TAG, "Ignoring codec " + prefix);
            } else {
                selection = selectVideoTrackByCodecPrefix(prefix, trackGroups, formatSupport, parameters);
                if (selection != null) {
                    return selection;
                }
            }
        }
        // This is cleared so callers can see that the superclass chose the track.
        this.selectedVideoCodecPrefix = null;
        return super.selectVideoTrack(trackGroups, formatSupport, mixedMimeTypeSupport, parameters, enableAdaptiveTrackSelection);
    }

    public void setForcedVideoCodecPrefix(String forcedVideoCodecPrefix) {
        this.forcedVideoCodecPrefix = forcedVideoCodecPrefix;
    }

    public void setSelectedVideoCodecPrefix(String selectedVideoCodecPrefix) {
        this.selectedVideoCodecPrefix = selectedVideoCodecPrefix;
    }

    public boolean shouldSkipSupportedTrack(p0_2 trackGroup, int trackType, int trackIndex) {
        c0_2 format = trackGroup.b[trackIndex];
        if (format != null && format.i != null && trackType == 1) {
            SimpleAudioFormat simpleAudioFormat = new SimpleAudioFormat(format.i, format.y);
            // Track type 1 is checked against the exact codec and channel-count pairs from
            // initialize, plus the current route rule.
            if (areCodecsCurrentlyIgnored(simpleAudioFormat) || this.ignoredAudioFormats.contains(simpleAudioFormat)) {
                return true;
            }
        }
        return false;
    }
}
