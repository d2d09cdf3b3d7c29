/*
 * Helpers that list, describe and select tracks for an ExoPlayer renderer and classify device
 * decoders as hardware or software. Tracks are addressed by a flattened position: every group of a
 * renderer is walked in order, and only tracks that isTrackSupported accepts are counted.
 * getTrackCount, getTrackInfo, selectTrack and updateActiveTrack all use this same walk, so one
 * position names the same track in each of them. selectTrack and updateActiveTrack record the
 * position per renderer type in a static map that getActiveTrack reads back. The decoder
 * classification is built once from MediaCodecList and cached for isMimeTypeHardwareAccelerated.
 */
package tv.milevex.youiengine.player;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;
import android.util.Pair;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.HashMap;

public final class CYIExoPlayerUtils
{
    /**
     * Maps each decoder MIME type to whether at least one decoder for it counts as hardware. It
     * stays null until the first isMimeTypeHardwareAccelerated call fills it through
     * populateSupportedMimeTypes.
     */
    private static HashMap<String, Boolean> SUPPORTED_MIME_TYPES;

    /**
     * Keyed by renderer type, not renderer index. Each value is the flattened position of the
     * supported track last selected or detected for that type. selectTrack, updateActiveTrack and
     * the reset methods write it; getActiveTrack reads it.
     */
    private static HashMap<Integer, Integer> currentlySelectedTracks = new HashMap<Integer, Integer>();
    /**
     * Lookup from a normalized language code back to the code it came from. Every access locks on
     * the map itself.
     */
    private static final HashMap<String, String> normalizedLanguageMap = new HashMap<>();

    private CYIExoPlayerUtils() { }

    private static final String LOG_TAG = CYIExoPlayerUtils.class.getSimpleName();

    /**
     * Puts the type into exactly one of the two lists. Types with no decoder on the device count
     * as not accelerated, so they go to the software list.
     */
    private static void addMimeTypeToList(String mimeType, ArrayList<String> hardwareAccelerated, ArrayList<String> softwareAccelerated)
    {
        if (isMimeTypeHardwareAccelerated(mimeType))
        {
            hardwareAccelerated.add(mimeType);
        }
        else
        {
            softwareAccelerated.add(mimeType);
        }
    }

    /**
     * Adding the same normalized key again overwrites the earlier original, so the last mapping
     * wins.
     */
    public static void addNormalizedToOriginalLanguageMapping(String normalizedLanguage, String originalLanguage)
    {
        synchronized (normalizedLanguageMap)
        {
            normalizedLanguageMap.put(normalizedLanguage, originalLanguage);
        }
    }

    /**
     * Dereferences sampleMimeType, codecs and id of both formats, so callers must first pass each
     * format through isFormatValid.
     */
    private static boolean areFormatsEqual(Format format1, Format format2)
    {
        return format1.sampleMimeType.equals(format2.sampleMimeType) &&
               format1.codecs.equals(format2.codecs) &&
               format1.id.equals(format2.id);
    }

    /**
     * Falls back to the input when no mapping was added for it. For example, with no entry for
     * "en", the method returns "en".
     */
    private static String convertNormalizedToOriginalLanguage(String normalizedLanguage)
    {
        String originalLanguage;

        synchronized (normalizedLanguageMap)
        {
            originalLanguage = normalizedLanguageMap.get(normalizedLanguage);
        }

        if (originalLanguage != null) {
            return originalLanguage;
        }

        return normalizedLanguage;
    }

    /**
     * Both public wrappers delegate to the private four-argument overload. The flag says whether
     * the renderer should end up disabled.
     */
    public static void disableRenderer(ExoPlayer player, DefaultTrackSelector trackSelector, int renderer)
    {
        CYIExoPlayerUtils.disableRenderer(player, trackSelector, renderer, true);
    }

    public static void enableRenderer(ExoPlayer player, DefaultTrackSelector trackSelector, int renderer)
    {
        CYIExoPlayerUtils.disableRenderer(player, trackSelector, renderer, false);
    }

    /**
     * Returns -1 if nothing was ever recorded for this renderer type, or if the renderer currently
     * has no supported tracks. This can happen even after reset, which stores 0.
     */
    public static int getActiveTrack(ExoPlayer player, DefaultTrackSelector trackSelector, int renderer)
    {
        if (currentlySelectedTracks.containsKey(renderer) && getTrackCount(player, trackSelector, renderer) > 0)
        {
            return currentlySelectedTracks.get(renderer);
        }
        else
        {
            return -1;
        }
    }

    /**
     * Returns the index of the first renderer whose type equals the requested type, or -1 when no
     * renderer matches. The index is what the track selector's mapped info and overrides expect.
     */
    private static int getIndexOfRenderer(ExoPlayer player, int rendererType)
    {
        for (int i = 0; i < player.getRendererCount(); i++)
        {
            if (player.getRendererType(i) == rendererType)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Keeps the listed order within each half. For example, if only eac3 and ac3 are hardware
     * accelerated, the result is eac3, ac3, then ac4, eac3-joc, mp4a-latm and the three DTS types.
     */
    private static String[] getPreferredAudioMimeTypes() {
        ArrayList<String> hardwareAccelerated = new ArrayList<>();
        ArrayList<String> softwareAccelerated = new ArrayList<>();

        addMimeTypeToList("audio/ac4", hardwareAccelerated, softwareAccelerated);
        addMimeTypeToList("audio/eac3", hardwareAccelerated, softwareAccelerated);
        addMimeTypeToList("audio/eac3-joc", hardwareAccelerated, softwareAccelerated);
        addMimeTypeToList("audio/ac3", hardwareAccelerated, softwareAccelerated);
        addMimeTypeToList("audio/mp4a-latm", hardwareAccelerated, softwareAccelerated);
        addMimeTypeToList("audio/vnd.dts.uhd", hardwareAccelerated, softwareAccelerated);
        addMimeTypeToList("audio/vnd.dts.hd", hardwareAccelerated, softwareAccelerated);
        addMimeTypeToList("audio/vnd.dts", hardwareAccelerated, softwareAccelerated);

        // Hardware accelerated types come first, software ones after
        hardwareAccelerated.addAll(softwareAccelerated);

        return hardwareAccelerated.toArray(new String[hardwareAccelerated.size()]);
    }

    /**
     * Only DASH content gets a role. Other video types, and a null format, give an empty string.
     */
    private static String getRoleStringForFormat(Format format, CYIExoPlayer.VideoType videoType)
    {
        if (format == null || videoType != CYIExoPlayer.VideoType.DASH)
        {
            return "";
        }

        // The first matching flag bit decides the role
        int selectionFlags = format.roleFlags;
        // Because lower bits are tested first, roleFlags 0x81 gives "main", not "subtitle".
        if ((selectionFlags & 1) == 1)
        {
            return "main";
        }
        else if ((selectionFlags & 2) == 2)
        {
            return "alternate";
        }
        else if ((selectionFlags & 4) == 4)
        {
            return "supplementary";
        }
        else if ((selectionFlags & 8) == 8)
        {
            return "commentary";
        }
        else if ((selectionFlags & 0x10) == 16)
        {
            return "dub";
        }
        else if ((selectionFlags & 0x20) == 32)
        {
            return "emergency";
        }
        else if ((selectionFlags & 0x40) == 64)
        {
            return "caption";
        }
        else if ((selectionFlags & 0x80) == 128)
        {
            // This branch reads format.selectionFlags, not roleFlags. So roleFlags 0x80 with
            // selectionFlags 2 gives "forced-subtitle".
            int flags = format.selectionFlags;
            // A subtitle counts as forced only when bit 2 of format.selectionFlags is set. The other bits of
            // format.selectionFlags are ignored.
            if ((flags & 2) == 2)
            {
                return "forced-subtitle";
            }
            else {
                return "subtitle";
            }
        }
        else if ((selectionFlags & 0x100) == 256)
        {
            return "sign";
        }
        else if ((selectionFlags & 0x200) == 512 ||
                 (selectionFlags & 0x400) == 1024)
        {
            return "description";
        }
        else if ((selectionFlags & 0x800) == 2048)
        {
            return "enhanced-audio-intelligibility";
        }
        else if ((selectionFlags & 0x2000) == 8192)
        {
            return "enhanced-audio-intelligibility";
        }
        else
        {
            // Bits that no branch tests, such as 0x1000 on its own, give an empty string, the same
            // as a format with no role bits.
            return "";
        }
    }

    /**
     * Counts with the same walk that selectTrack and getTrackInfo use, so valid positions run from
     * 0 to the returned count minus one. It returns 0 for a null player or selector, a missing
     * renderer, or no mapped info yet.
     */
    public static int getTrackCount(ExoPlayer player, DefaultTrackSelector trackSelector, int renderer)
    {
        int trackCount = 0;
        if (player != null && trackSelector != null) {
            TrackGroupArray groupArray = getTrackGroupArray(player, trackSelector, renderer);
            int rendererIndex = getIndexOfRenderer(player, renderer);

            if (groupArray != null) {
                for (int groupIndex = 0; groupIndex < groupArray.length; groupIndex++) {
                    TrackGroup group = groupArray.get(groupIndex);
                    if (group == null) {
                        continue;
                    }

                    for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                        if (isTrackSupported(trackSelector, rendererIndex, groupIndex, trackIndex, group)) {
                            trackCount++;
                        }
                    }
                }
            }
        }

        return trackCount;
    }

    /**
     * Yields null when no renderer has the requested type or when the selector has not mapped
     * tracks yet. Every caller treats null as having no tracks.
     */
    private static TrackGroupArray getTrackGroupArray(ExoPlayer player, DefaultTrackSelector trackSelector, int renderer)
    {
        if (player == null || trackSelector == null)
        {
            return null;
        }

        int rendererIndex = getIndexOfRenderer(player, renderer);
        if (rendererIndex != -1)
        {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null)
            {
                return mappedTrackInfo.getTrackGroups(rendererIndex);
            }
        }

        return null;
    }

    /**
     * The returned value is a raw index inside trackGroup, not a flattened position. Candidates
     * are checked in the order given, and the first one equal on MIME type, codecs and id wins. An
     * empty array, or an invalid format, gives -1.
     */
    public static int getTrackIndexThatContainsFormat(TrackGroup trackGroup, Format format, int[] trackIndices) {
        if (!isFormatValid(format))
        {
            return -1;
        }

        for (int trackIndex : trackIndices)
        {
            Format otherFormat = trackGroup.getFormat(trackIndex);
            if (!isFormatValid(otherFormat))
            {
                continue;
            }

            if (areFormatsEqual(otherFormat, format))
            {
                return trackIndex;
            }
        }

        return -1;
    }

    /**
     * A position that is out of range, or any missing input, returns a TrackInfo with only its
     * default field values.
     */
    public static CYIExoPlayer.TrackInfo getTrackInfo(ExoPlayer player, DefaultTrackSelector trackSelector, int renderer, int track, CYIExoPlayer.VideoType videoType) {
        CYIExoPlayer.TrackInfo trackInfo = new CYIExoPlayer.TrackInfo();

        if (player == null || trackSelector == null) {
            return trackInfo;
        }

        TrackGroupArray groupArray = getTrackGroupArray(player, trackSelector, renderer);
        int rendererIndex = getIndexOfRenderer(player, renderer);

        if (groupArray != null) {
            int trackCount = 0;

            for (int groupIndex = 0; groupIndex < groupArray.length; groupIndex++)
            {
                TrackGroup group = groupArray.get(groupIndex);
                if (group == null) {
                    continue;
                }

                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    if (isTrackSupported(trackSelector, rendererIndex, groupIndex, trackIndex, group)) {

                        // Positions advance only on supported tracks. For example, if group 0
                        // holds A (supported) and B (not supported) and group 1 holds C
                        // (supported), track 1 is C.
                        if (track == trackCount) {
                            Format format = group.getFormat(trackIndex);

                            if (format == null) {
                                return trackInfo;
                            }

                            // The name falls back from format.label to format.id, then to an empty
                            // string.
                            if (format.label != null) {
                                trackInfo.name = format.label;
                            } else  if (format.id != null) {
                                trackInfo.name = format.id;
                            } else {
                                trackInfo.name = "";
                            }

                            if (format.language != null) {
                                // Maps the language back through the normalized-to-original table,
                                // so callers see the code that was registered with
                                // addNormalizedToOriginalLanguageMapping.
                                trackInfo.language = convertNormalizedToOriginalLanguage(format.language);
                            }

                            trackInfo.role = getRoleStringForFormat(format, videoType);

                            // Codecs are copied only for renderer types 1 and 2. Frame rate below
                            // is copied only for type 2.
                            if (format.codecs != null
                                    && (renderer == 1
                                    || renderer == 2)) {
                                trackInfo.codecs = format.codecs;
                            }

                            // A bitrate of zero or less leaves the TrackInfo default in place. The
                            // channel count is copied as is.
                            if (format.bitrate > 0) {
                                trackInfo.bitrate = format.bitrate;
                            }

                            trackInfo.channelCount = format.channelCount;

                            if (renderer == 2) {
                                trackInfo.encodedFramesPerSecond = format.frameRate;
                            }

                            // Profile and level come from parsing the format's codec string. When
                            // parsing yields no pair, both fields keep their defaults.
                            Pair<Integer, Integer> codecProfileAndLevel = MediaCodecUtil.getCodecProfileAndLevel(format);

                            if (codecProfileAndLevel != null) {
                                trackInfo.codecProfile = codecProfileAndLevel.first;
                                trackInfo.codecLevel = codecProfileAndLevel.second;
                            }

                            return trackInfo;
                        } else {
                            trackCount++;
                        }
                    }
                }
            }
        }

        return trackInfo;
    }

    /**
     * A format is valid only when it and all three fields that areFormatsEqual compares are
     * non-null.
     */
    private static boolean isFormatValid(Format format)
    {
        if (format == null ||
                format.sampleMimeType == null ||
                format.codecs == null ||
                format.id == null)
        {
            return false;
        }

        return true;
    }

    /**
     * The checks run in a fixed order, and the first one that matches decides. Names are
     * lowercased first, so matching ignores case.
     */
    private static boolean isHardwareAccelerated(MediaCodecInfo codecInfo) {

        String name = codecInfo.getName().toLowerCase();

        final String prefixBroadcom = "omx.brcm.video";
        final String postfixBroadcom = "hw";

        final String prefixMarvell = "omx.marvell.video.hw";
        final String prefixIntel = "omx.intel.hw_vd";

        final String prefixQualcommRevised = "omx.qcom";
        final String postfixQualcommRevised = "hw";

        final String prefixArcRevised = "c2.vda.arc";
        final String prefixArc = "arc.";

        final String prefixGoogle = "omx.google.";
        final String prefixFfmpeg = "ffmpeg.";

        final String prefixSec = "omx.sec.";
        final String infixSec = ".sw.";

        // This name starts with the Qualcomm prefix but does not end in "hw", so the earlier
        // Qualcomm rule passes it by. This exact-name check then returns false.
        final String badQualcomm = "omx.qcom.video.decoder.hevcswvdec";

        final String glPrefixAndroid = "c2.android.";
        final String glPrefixGoogle = "c2.google.";

        final String prefixSprd = "omx.sprd.soft.";

        final String prefixAvcDecoder = "omx.avcodec.";
        final String prefixPv = "omx.pv";

        final String postfixSw = "sw";
        final String postfixSwDec = "sw.dec";

        final String infixSwVd = "sw_vd";

        final String prefixOmx = "omx.";
        final String prefixC2 = "c2.";

        // Hardware matches come first. For example, "omx.qcom.video.decoder.avc.hw" returns true
        // here, before any software rule can see its "omx." prefix.
        if (name.contains(prefixBroadcom) && name.contains(postfixBroadcom)) {
            return true;
        }

        if (name.startsWith(prefixMarvell)) {
            return true;
        }

        if (name.startsWith(prefixIntel)) {
            return true;
        }

        if (name.startsWith(prefixQualcommRevised) && name.endsWith(postfixQualcommRevised)) {
            return true;
        }

        if (name.startsWith(prefixArcRevised) || name.startsWith(prefixArc)) {
            return true;
        }

        // For example, "omx.google.aac.decoder" returns false here. "omx.sec.avc.sw.dec" is caught
        // by the next check.
        if (name.startsWith(prefixGoogle) || name.contains(prefixFfmpeg)) {
            return false;
        }

        if (name.startsWith(prefixSec) && name.contains(infixSec)) {
            return false;
        }

        if (name.equals(badQualcomm)) {
            return false;
        }

        if (name.startsWith(glPrefixAndroid) || name.startsWith(glPrefixGoogle) || name.startsWith(prefixSprd)) {
            return false;
        }

        if (name.startsWith(prefixAvcDecoder) || name.startsWith(prefixPv)) {
            return false;
        }

        // Suffix and infix rules catch generic software decoders, such as "omx.vendor.mp3.sw",
        // that escaped the named-vendor checks above.
        if (name.endsWith(postfixSw) || name.endsWith(postfixSwDec) || name.contains(infixSwVd)) {
            return false;
        }

        // Any remaining name is treated as hardware only if it carries an OMX or Codec2 prefix.
        // For example, "omx.qcom.video.decoder.avc" ends here and returns true. A name with
        // neither prefix returns false.
        return (name.startsWith(prefixOmx) || name.startsWith(prefixC2));
    }

    /**
     * Fills the cache on first use, which queries every codec on the device. A type that no
     * decoder supports returns false.
     */
    public static boolean isMimeTypeHardwareAccelerated(String mimeType) {
        populateSupportedMimeTypes();

        Boolean isAccelerated = SUPPORTED_MIME_TYPES.get(mimeType);
        if (isAccelerated != null) {
            return isAccelerated;
        } else {
            return false;
        }
    }

    /**
     * The mapped info is read again on each call, so the result reflects the selector's current
     * mapping.
     */
    private static boolean isTrackSupported(DefaultTrackSelector trackSelector, int rendererIndex, int groupIndex, int trackIndex, TrackGroup group) {
        if (trackSelector == null || group == null) {
            return false;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return false;
        }

        boolean skipTrack = false;
        // Only the custom selector subclass can veto a track. A plain DefaultTrackSelector never
        // skips any.
        if (trackSelector instanceof CYIDefaultTrackSelector) {
            CYIDefaultTrackSelector trackSelectorSubclass = (CYIDefaultTrackSelector) trackSelector;
            skipTrack = trackSelectorSubclass.shouldSkipSupportedTrack(group, mappedTrackInfo.getRendererType(rendererIndex), trackIndex);
        }

        // A track counts only when its support level is fully handled and the selector does not skip it
        return (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) & 7) == 4 &&
                !skipTrack;
    }

    /**
     * Returns at once after the first fill, so the codec list is enumerated only once per process.
     */
    private static void populateSupportedMimeTypes() {
        if (SUPPORTED_MIME_TYPES != null) {
            return;
        }

        populateSupportedMimeTypesPostAPI21();
    }

    /**
     * Encoders are skipped. When several decoders handle one type, their results are ORed, so a
     * single hardware decoder marks that type true. For example, "omx.google.h264.decoder"
     * followed by "omx.vendor.h264.decoder" leaves true.
     */
    private static void populateSupportedMimeTypesPostAPI21() {
        SUPPORTED_MIME_TYPES = new HashMap<>();

        MediaCodecList list = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = list.getCodecInfos();

        for (MediaCodecInfo info : codecInfos) {
            if (info.isEncoder()) {
                continue;
            }

            for (String type : info.getSupportedTypes()) {
                Boolean isHardwareAccelerated = SUPPORTED_MIME_TYPES.get(type);
                if (isHardwareAccelerated == null) {
                    SUPPORTED_MIME_TYPES.put(type, isHardwareAccelerated(info));
                } else {
                    boolean accelerated = isHardwareAccelerated || isHardwareAccelerated(info);

                    SUPPORTED_MIME_TYPES.put(type, accelerated);
                }
            }
        }
    }

    private static void populateSupportedMimeTypesPreAPI21() {
        SUPPORTED_MIME_TYPES = new HashMap<>();

        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder()) {
                continue;
            }

            for (String type : info.getSupportedTypes()) {
                Boolean isHardwareAccelerated = SUPPORTED_MIME_TYPES.get(type);
                if (isHardwareAccelerated == null) {
                    SUPPORTED_MIME_TYPES.put(type, isHardwareAccelerated(info));
                } else {
                    boolean accelerated = isHardwareAccelerated || isHardwareAccelerated(info);

                    SUPPORTED_MIME_TYPES.put(type, accelerated);
                }
            }
        }
    }

    /**
     * Stores position 0 rather than removing the entry, so getActiveTrack then reports 0 whenever
     * the renderer has supported tracks.
     */
    public static void resetCurrentlySelectedTrack(int renderer) {
        currentlySelectedTracks.put(renderer, 0);
    }

    /**
     * Resets the three renderer types 2, 1 and 3 to position 0. Other keys keep their values.
     */
    public static void resetCurrentlySelectedTrackList() {
        currentlySelectedTracks.put(2, 0);
        currentlySelectedTracks.put(1, 0);
        currentlySelectedTracks.put(3, 0);
    }

    /**
     * Returns false when any input is missing or the position is out of range; the parameters and
     * the stored position then stay untouched.
     */
    public static boolean selectTrack(ExoPlayer player, DefaultTrackSelector trackSelector, int renderer, int track) {
        if (player != null && trackSelector != null) {
            TrackGroupArray groupArray = getTrackGroupArray(player, trackSelector, renderer);
            int rendererIndex = getIndexOfRenderer(player, renderer);
            if (groupArray != null) {
                int trackCount = 0;
                for (int groupIndex = 0; groupIndex < groupArray.length; groupIndex++) {
                    TrackGroup group = groupArray.get(groupIndex);
                    if (group == null) {
                        continue;
                    }

                    for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                        if (isTrackSupported(trackSelector, rendererIndex, groupIndex, trackIndex, group)) {
                            if (track == trackCount) {
                                DefaultTrackSelector.Parameters.Builder params = trackSelector.buildUponParameters();
                                // The override applies only to this renderer index and this exact
                                // group array. It names a single track by its raw group and track
                                // index, not by its flattened position.
                                params.setSelectionOverride(rendererIndex, groupArray, new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex));
                                trackSelector.setParameters(params);
                                // The position is recorded only after the parameters are applied,
                                // so getActiveTrack reflects the request even before playback
                                // switches tracks.
                                currentlySelectedTracks.put(renderer, track);
                                return true;
                            } else {
                                trackCount++;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Rebuilds the stored position from what the player actually plays. If no current format is
     * found, the map stays as it was.
     */
    public static void updateActiveTrack(ExoPlayer player, DefaultTrackSelector trackSelector, int renderer) {
        if (player != null && trackSelector != null) {
            TrackGroupArray groupArray = getTrackGroupArray(player, trackSelector, renderer);
            if (groupArray != null) {
                // The index is not -1 here, because getTrackGroupArray returned non-null only
                // after finding a renderer of this type.
                int index = getIndexOfRenderer(player, renderer);

                Format trackFormat = null;
                TrackSelectionArray rendererArray = player.getCurrentTrackSelections();
                try {
                    // The selection at the renderer index is cast to read its selected format. A
                    // failed cast is logged and ends the update.
                    ExoTrackSelection mediaCodecRenderer = (ExoTrackSelection) rendererArray.get(index);
                    if (mediaCodecRenderer != null) {
                        trackFormat = mediaCodecRenderer.getSelectedFormat();
                        if (trackFormat == null) {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (ClassCastException ex) {
                    Log.e(LOG_TAG, ex.getMessage());
                    return;
                }

                int trackCount = 0;
                for (int groupIndex = 0; groupIndex < groupArray.length; groupIndex++) {
                    TrackGroup group = groupArray.get(groupIndex);
                    if (group == null) {
                        continue;
                    }

                    // indexOf gives -1 when the playing format is not in this group. Then no track
                    // in the group matches, but its supported tracks still advance the count,
                    // which keeps positions consistent with selectTrack.
                    int format = group.indexOf(trackFormat);

                    for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                        if (isTrackSupported(trackSelector, index, groupIndex, trackIndex, group)) {
                            if (format == trackIndex) {
                                currentlySelectedTracks.put(renderer, trackCount);
                                return;
                            } else {
                                trackCount++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no renderer has the requested type. Otherwise the renderer-disabled flag
     * is set only when it differs from the requested state.
     */
    private static void disableRenderer(ExoPlayer player, DefaultTrackSelector trackSelector, int renderer, boolean disable) {
        if (player != null && trackSelector != null) {
            int index = getIndexOfRenderer(player, renderer);
            if (index != -1) {
                DefaultTrackSelector.Parameters.Builder params = trackSelector.buildUponParameters();
                // The parameters are applied even when nothing changed.
                if (trackSelector.getParameters().getRendererDisabled(index) != disable) {
                    params.setRendererDisabled(index, disable);
                }

                trackSelector.setParameters(params);
            }
        }
    }
}
