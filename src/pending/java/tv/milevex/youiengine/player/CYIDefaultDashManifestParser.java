package tv.milevex.youiengine.player;

import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

import com.google.android.exoplayer2.util.MimeTypes;

public final class CYIDefaultDashManifestParser extends DashManifestParser {
    private static final Set<String> devicesToLimitToStereo;
    private static final String LOG_TAG;

    static {
        LOG_TAG = "CYIDefaultDashManifestParser";
        devicesToLimitToStereo = new HashSet(Arrays.asList("AFTM", "AFTB"));
    }

    private static byte[] convertToWidevineCencVersion0(byte[] data) {
        UUID uuid = C.WIDEVINE_UUID;
        return PsshAtomUtil.buildPsshAtom(uuid, null, PsshAtomUtil.parseSchemeSpecificData(data, uuid));
    }

    private static boolean needsToUseWidevineCencVersion0Not1(DrmInitData.SchemeData protectionData) {
        return false;
    }

    @Override
    public Format buildFormat(String id, String containerMimeType, int width, int height, float frameRate, int channelCount, int sampleRate, int bitrate, String language, List<Descriptor> roles, List<Descriptor> accessibilityDescriptors, String codecs, List<Descriptor> essentialProperties, List<Descriptor> supplementalProperties) {
        Format format = super.buildFormat(id, containerMimeType, width, height, frameRate, channelCount, sampleRate, bitrate, language, roles, accessibilityDescriptors, codecs, essentialProperties, supplementalProperties);
        // Records which language string from the manifest produced this format's normalized
        // language.
        CYIExoPlayerUtils.addNormalizedToOriginalLanguageMapping(format.language, language);
        return format;
    }

    @Override
    public Representation buildRepresentation(DashManifestParser.RepresentationInfo representationInfo, String label, String drmSchemeType, ArrayList<DrmInitData.SchemeData> drmSchemeDatas, ArrayList<Descriptor> inbandEventStreams) {
        Representation representation = super.buildRepresentation(representationInfo, label, drmSchemeType, drmSchemeDatas, inbandEventStreams);
        Format format = representation.format;
        long timeOffsetUs = representation.presentationTimeOffsetUs;
        // For text representations, as logged, this applies only when the format's subsample
        // offset is unset (Long.MAX_VALUE) and the representation has a time offset. The offset
        // becomes the negated time offset; for example, 10_000_000 µs becomes -10_000_000.
        if (MimeTypes.isText(format.containerMimeType) && format.subsampleOffsetUs == Long.MAX_VALUE && timeOffsetUs != Long.MAX_VALUE) {
            Log.i(LOG_TAG, "Applying subsampleOffsetUs fix for text representation.");
            long revisionId = representation.revisionId;
            Format.Builder builder = format.buildUpon();
            builder.setSubsampleOffsetUs(-timeOffsetUs);
            // The representation is rebuilt with the same revision and the new format, because the
            // format is not changed in place.
            representation = Representation.newInstance(revisionId, builder.build(), representation.baseUrls, representationInfo.segmentBase, representation.inbandEventStreams, representation.essentialProperties, representation.supplementalProperties, representation.getCacheKey());
        }
        return representation;
    }

    @Override
    public Pair<String, DrmInitData.SchemeData> parseContentProtection(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        Pair<String, DrmInitData.SchemeData> pair = super.parseContentProtection(xmlPullParser);
        if (needsToUseWidevineCencVersion0Not1((DrmInitData.SchemeData) pair.second)) {
            Log.i(LOG_TAG, "Changing Widevine init data version from 1 to 0 for content decryption module.");
            return Pair.create((String) pair.first, new DrmInitData.SchemeData(C.WIDEVINE_UUID, ((DrmInitData.SchemeData) pair.second).licenseServerUrl, ((DrmInitData.SchemeData) pair.second).mimeType, convertToWidevineCencVersion0(((DrmInitData.SchemeData) pair.second).data)));
        }
        return pair;
    }

    @Override
    public Pair<Period, Long> parsePeriod(XmlPullParser xmlPullParser, List<BaseUrl> baseUrl, long startMs, long periodStartUnixTimeMs, long availabilityStartTime, long timeShiftBufferDepthMs, boolean dvbProfileDeclared) throws XmlPullParserException, IOException {
        Pair<Period, Long> pairParsePeriod = super.parsePeriod(xmlPullParser, baseUrl, startMs, periodStartUnixTimeMs, availabilityStartTime, timeShiftBufferDepthMs, dvbProfileDeclared);
        // Device models are matched by exact Build.MODEL string.
        if (devicesToLimitToStereo.contains(Build.MODEL)) {
            if (pairParsePeriod.first == null) return pairParsePeriod;
            LinkedList<AdaptationSet> adaptationSets = new LinkedList<>();
            for (AdaptationSet adaptationSet : ((Period) pairParsePeriod.first).adaptationSets) {
                int type = adaptationSet.type;
                List<Representation> representations = adaptationSet.representations;
                // Only AAC-LATM audio is kept on these devices
                if (type == 1 && !representations.isEmpty() && !"audio/mp4a-latm".equals(representations.get(0).format.sampleMimeType)) {
                    continue;
                }
                adaptationSets.add(adaptationSet);
            }
            // If the filter removes every adaptation set, the period is returned as parsed.
            if (!adaptationSets.isEmpty()) {
                Period period = (Period) pairParsePeriod.first;
                pairParsePeriod = Pair.create(new Period(period.id, period.startMs, adaptationSets, period.eventStreams), (Long) pairParsePeriod.second);

            }
        }
        return pairParsePeriod;
    }

    @Override
    public int parseRoleFlagsFromDashRoleScheme(String str) {
        int roleFlags = super.parseRoleFlagsFromDashRoleScheme(str);
        // The flag bit is added only for the exact "forced-subtitle" value, and a null value gets
        // no added bit.
        return (str == null || !str.equals("forced-subtitle")) ? roleFlags : roleFlags | 128;
    }

    @Override
    public int parseSelectionFlagsFromDashRoleScheme(String str) {
        int selectionFlags = super.parseSelectionFlagsFromDashRoleScheme(str);
        return (str == null || !str.equals("forced-subtitle")) ? selectionFlags : selectionFlags | 2;
    }
}
