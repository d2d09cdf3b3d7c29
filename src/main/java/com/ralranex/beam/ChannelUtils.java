package com.ralranex.beam;

import android.content.Context;
import android.net.Uri;

import com.ralranex.beam.generated.Resources;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tv.milevex.youiengine.CYIActivity;

/**
 * Utility methods for Channel creation
 */

public class ChannelUtils {
    private static final String TAG = "ChannelUtils";

    /**
     * Discovery types map to utm_source values. Several keys share a value, e.g. "unknown" and
     * "browse" both give "general_deeplink". The map is unmodifiable, so it cannot change after
     * static init.
     */
    private static final Map<String, String> UTM_SOURCE_MAP;
    static {
        final Map<String, String> tMap = new HashMap<>();
        tMap.put("unknown", "general_deeplink");
        tMap.put("browse", "general_deeplink");
        tMap.put("search", "universal_search");
        tMap.put("voice", "voice_search");
        tMap.put("voice_search", "voice_search");
        tMap.put("recommendations", "recommendations");
        tMap.put("continue_watching", "continue_watching");

        UTM_SOURCE_MAP = Collections.unmodifiableMap(tMap);
    }

    /**
     * Converts the content discovery type to a build intent uri utm_source param
     * @param discoveryType String
     * @return String
     */
    public static String convertContentDiscoveryTypeToUtmSource(final String discoveryType) {
        // A null or unlisted type falls back to "general_deeplink". HashMap.containsKey(null)
        // returns false, so null does not throw here.
        if(UTM_SOURCE_MAP.containsKey(discoveryType)) {
            return UTM_SOURCE_MAP.get(discoveryType);
        }
        return "general_deeplink";
    }

    /**
     * Formats an intent uri using the first deeplink host
     * @param uriPath String
     * @return Uri
     */
    public static Uri formatIntentUri(final String uriPath) {
        return formatIntentUri(CYIActivity.getCurrentActivity().getApplicationContext(), uriPath);
    }

    /**
     * Formats an intent uri using the first deeplink host
     * @param applicationContext Context
     * @param uriPath String
     * @return Uri
     */
    public static Uri formatIntentUri(final Context applicationContext, final String uriPath) {
        return formatIntentUri(applicationContext, uriPath, null, null);
    }

    /**
     * Formats an intent uri using the first deeplink host
     * @param applicationContext Context
     * @param uriPath String
     * @param action String
     * @param utmSource String
     * @return Uri
     */
    public static Uri formatIntentUri(final Context applicationContext, final String uriPath, final String action, final String utmSource) {
        // The query is split off first so "?" never reaches appendPath, which would encode it.
        // Example: "/movie/1?x=y" gives path "movie/1" and query "x=y".
        String targetPath = uriPath;
        String queryPath = null;
        if (targetPath.contains("?")) {
            final String[] pathSplit = targetPath.split("\\?");
            targetPath = pathSplit[0];
            queryPath = pathSplit[1];
        }
        // Handle full Uri's and parse out the path value
        if (targetPath.startsWith("https")) {
            // Only values starting with "https" are parsed down to their path. getPath keeps the
            // leading slash, which is removed below.
            targetPath = Uri.parse(targetPath).getPath();
        }
        // Strip off the forward slash, if present
        if (targetPath.startsWith("/")) {
            // The path is appended segment by segment, so a leading slash would otherwise add an
            // empty segment.
            targetPath = targetPath.substring(1);
        }

        // Get the deeplink hosts value, and take the first available
        final String[] deeplinkHosts = applicationContext.getString(Resources.getStringId(Resources.StringIds.DEEPLINK_HOSTS)).split(",");
        String deeplinkHost = "";
        if(deeplinkHosts.length > 0) {
            deeplinkHost = deeplinkHosts[0];
        }
        // Build the uri
        final Uri.Builder uriBuilder = Uri.parse("https://".concat(deeplinkHost)).buildUpon();
        for (final String pathSegment : targetPath.split("/")) {
            uriBuilder.appendPath(pathSegment);
        }
        // An existing query replaces both defaults. It is set already encoded, and no action or
        // utm_source is added.
        if(queryPath != null) {
            // Preserve existing query values and attach to builder
            uriBuilder.encodedQuery(queryPath);
        } else {
            // A null or blank action becomes "play". assignBuilderAttributes passes "", so its
            // URIs always carry action=play.
            if(action == null || action.isBlank()) {
                uriBuilder.appendQueryParameter("action", "play");
            } else {
                uriBuilder.appendQueryParameter("action", action);
            }
            if(utmSource == null || utmSource.isBlank()) {
                uriBuilder.appendQueryParameter("utm_source", "general_deeplink");
            } else {
                uriBuilder.appendQueryParameter("utm_source", utmSource);
            }
        }
        return uriBuilder.build();
    }
}
