/*
 * Wires one HTTP service to the Bolt endpoints. The constructor gives BoltAuth and BoltQuery this
 * client and adds the standard header decorator. makeRequest adds the auth decorator only for
 * CLIENT requests. No code in this class removes it, so it stays on the service for later
 * requests.
 */
package com.ralranex.beam.bolt;

import android.content.Context;

import com.ralranex.beam.generated.Version;
import com.ralranex.beam.services.EndpointIds;
import com.ralranex.beam.services.EndpointService;
import com.ralranex.beam.services.HttpService;
import com.ralranex.beam.services.IHttpService;
import com.ralranex.beam.services.StandardHeaderDecorator;

import java.io.IOException;

import org.json.JSONException;

/** Bolt content client: endpoint URLs from the app's settings, client-token auth, entity query cache. */
public class BoltClient implements IBoltClient {
    private final IHttpService http;
    private final EndpointService endpoints;
    private final BoltAuth auth;
    private final BoltQuery query;

    BoltClient(Context context, IHttpService http, EndpointService endpoints) {
        this.http = http;
        this.endpoints = endpoints;
        this.auth = new BoltAuth(http, Version.CLIENT_ID, context, endpoints);
        this.query = new BoltQuery(this);
        http.addDecorator(new StandardHeaderDecorator(context));
    }

    /** A null http service means requests go through HttpURLConnection. */
    public static BoltClient createFromBuildConfig(Context context, IHttpService http) {
        try {
            // Any failure here becomes an IllegalStateException: a missing package entry, absent
            // meta-data, or a null base URL, which throws inside the EndpointService constructor.
            return new BoltClient(context, http == null ? new HttpService() : http, EndpointService.fromContext(context));
        } catch (Exception e) {
            throw new IllegalStateException("Bolt base URL is not set", e);
        }
    }

    public BoltAuth getAuth() {
        return auth;
    }

    public BoltQuery getQuery() {
        return query;
    }

    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Error bodies come back too: they carry the "errors" the callers read. */
    @Override
    public String makeRequest(EndpointIds id, String query, AuthType authType) throws IOException, JSONException {
        if (authType == AuthType.CLIENT) {
            // With HttpService, which keeps one decorator per class, repeated calls replace the
            // auth decorator instead of stacking copies.
            http.addDecorator(auth);
        }
        IHttpService.Result result = http.get(endpoints.GetEndpointUrl(id), query);
        // The status code is not checked. Callers get either a non-empty body, even for an error
        // status, or an IOException.
        if (result.getBody() == null || result.getBody().isEmpty()) {
            throw new IOException("empty response from " + id);
        }
        return result.getBody();
    }
}
