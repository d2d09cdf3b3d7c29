/*
 * Resolves each endpoint id to a full URL, its path appended to a base URL read once from the
 * application meta-data.
 */
package com.ralranex.beam.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Builds endpoint URLs from the base URL set in the application meta-data "bolt.base.url". */
public class EndpointService {
    public static final String BASE_URL_KEY = "bolt.base.url";
    private final String baseUrl;

    public EndpointService(String baseUrl) {
        // Ensures exactly one joining slash is added: a base of .../v1 becomes .../v1/, so TOKENS
        // resolves to .../v1/token.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public static EndpointService fromContext(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // Absent meta-data or a missing key fails here with an exception, which
        // createFromBuildConfig wraps.
        return new EndpointService(info.metaData.getString(BASE_URL_KEY));
    }

    public String GetEndpointUrl(EndpointIds id) {
        return baseUrl + id.getValue();
    }
}
