package tv.milevex.youiengine.player;

import android.os.Build;
import android.util.Log;
import android.util.Pair;

import fi.c_2;
import fi.d_2;
import fi.f_2;
import fi.i;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import nh.g_2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import zg.c0_2;
import zg.e_2;

import zi.n_2;

public final class CYIDefaultDashManifestParser extends c_2 {
    private static final Set<String> devicesToLimitToStereo;
    private static final String LOG_TAG;

    static {
        LOG_TAG = "CYIDefaultDashManifestParser";
        devicesToLimitToStereo = new HashSet(Arrays.asList("AFTM", "AFTB"));
    }

    private static byte[] convertToWidevineCencVersion0(byte[] data) {
        UUID uuid = e_2.d;
        return g_2.a(uuid, null, g_2.c(uuid, data));
    }

    private static boolean needsToUseWidevineCencVersion0Not1(eh.e_2.b_2 protectionData) {
        return false;
    }

    @Override
    public c0_2 buildFormat(String id, String containerMimeType, int width, int height, float frameRate, int channelCount, int sampleRate, int bitrate, String language, List<d_2> roles, List<d_2> accessibilityDescriptors, String codecs, List<d_2> essentialProperties, List<d_2> supplementalProperties) {
        c0_2 format = super.buildFormat(id, containerMimeType, width, height, frameRate, channelCount, sampleRate, bitrate, language, roles, accessibilityDescriptors, codecs, essentialProperties, supplementalProperties);
        // Records which language string from the manifest produced this format's normalized
        // language.
        CYIExoPlayerUtils.addNormalizedToOriginalLanguageMapping(format.c, language);
        return format;
    }

    @Override
    public i buildRepresentation(c_2.a_2 representationInfo, String label, String drmSchemeType, ArrayList<eh.e_2.b_2> drmSchemeDatas, ArrayList<d_2> inbandEventStreams) {
        i representation = super.buildRepresentation(representationInfo, label, drmSchemeType, drmSchemeDatas, inbandEventStreams);
        c0_2 format = representation.b;
        long timeOffsetUs = representation.d;
        // For text representations, as logged, this applies only when the format's subsample
        // offset is unset (Long.MAX_VALUE) and the representation has a time offset. The offset
        // becomes the negated time offset; for example, 10_000_000 µs becomes -10_000_000.
        if (n_2.i(format.k) && format.p == Long.MAX_VALUE && timeOffsetUs != Long.MAX_VALUE) {
            Log.i(LOG_TAG, "Applying subsampleOffsetUs fix for text representation.");
            long revisionId = representation.a;
            c0_2.b_2 builder = format.a();
            builder.o = -timeOffsetUs;
            // The representation is rebuilt with the same revision and the new format, because the
            // format is not changed in place.
            representation = i.n(revisionId, new c0_2(builder), representation.c, representationInfo.c, representation.e, representation.k());
        }
        return representation;
    }

    @Override
    public Pair<String, eh.e_2.b_2> parseContentProtection(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        Pair<String, eh.e_2.b_2> pair = super.parseContentProtection(xmlPullParser);
        if (needsToUseWidevineCencVersion0Not1((eh.e_2.b_2) pair.second)) {
            Log.i(LOG_TAG, "Changing Widevine init data version from 1 to 0 for content decryption module.");
            return Pair.create((String) pair.first, new eh.e_2.b_2(e_2.d, ((eh.e_2.b_2) pair.second).c, ((eh.e_2.b_2) pair.second).d, convertToWidevineCencVersion0(((eh.e_2.b_2) pair.second).e)));
        }
        return pair;
    }

    @Override
    public Pair<f_2, Long> parsePeriod(XmlPullParser xmlPullParser, String baseUrl, long startMs, long periodStartUnixTimeMs, long availabilityStartTime, long timeShiftBufferDepthMs) throws XmlPullParserException, IOException {
        Pair<f_2, Long> pairParsePeriod = super.parsePeriod(xmlPullParser, baseUrl, startMs, periodStartUnixTimeMs, availabilityStartTime, timeShiftBufferDepthMs);
        // Device models are matched by exact Build.MODEL string.
        if (devicesToLimitToStereo.contains(Build.MODEL)) {
            if (pairParsePeriod.first == null) return pairParsePeriod;
            LinkedList<fi.a_2> adaptationSets = new LinkedList<>();
            for (fi.a_2 adaptationSet : ((f_2) pairParsePeriod.first).c) {
                int type = adaptationSet.b;
                List<i> representations = adaptationSet.c;
                // Only AAC-LATM audio is kept on these devices
                if (type == 1 && !representations.isEmpty() && !"audio/mp4a-latm".equals(representations.get(0).b.l)) {
                    continue;
                }
                adaptationSets.add(adaptationSet);
            }
            // If the filter removes every adaptation set, the period is returned as parsed.
            if (!adaptationSets.isEmpty()) {
                f_2 period = (f_2) pairParsePeriod.first;
                pairParsePeriod = Pair.create(new f_2(period.a, period.b, adaptationSets, period.d), (Long) pairParsePeriod.second);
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
