/*
 * Supplies a cached client bearer token and, as a connection decorator, puts it into the
 * Authorization header of outgoing requests. decorate calls addClientAuthHeader. For any URL other
 * than the tokens endpoint, that method first runs authClient. authClient returns early when
 * isClientAuth finds a token, which it loads lazily from SharedPreferences on first use. Otherwise
 * it requests a new token from the tokens endpoint through the same client, with this object
 * registered as a decorator. A returned token is kept in clientToken and written to storage.
 * clearAuthToken removes it from both places.
 */
package com.ralranex.beam.bolt;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralranex.beam.BeamLogger;
import com.ralranex.beam.StorageUtils;
import com.ralranex.beam.services.EndpointIds;
import com.ralranex.beam.services.EndpointService;
import com.ralranex.beam.services.IHttpService;
import com.ralranex.beam.services.IHttpServiceDecorator;
import com.ralranex.beam.services.StandardHeaderDecorator;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BoltAuth implements IHttpServiceDecorator {
    /**
     * SharedPreferences key under which the token's JSON is kept.
     */
    static final String STORAGE_CLIENT_TOKEN = "clientToken";
    private final IHttpService client;
    private final String clientId;
    /**
     * Null until it is loaded or fetched; isClientAuth treats any non-null value as authenticated.
     */
    AuthToken clientToken;
    private Context context;
    /**
     * Opened lazily under StorageUtils.getStorageName(); while it is null, isClientAuth takes that
     * to mean storage has not been read yet.
     */
    private SharedPreferences storage;
    private EndpointService endpointService;

    public BoltAuth(IHttpService client, String clientId,
                    Context context, EndpointService endpointService) {
        this.client = client;
        this.clientId = clientId;
        this.context = context;
        this.endpointService = endpointService;
    }

    public static void clearAuthToken(SharedPreferences sharedPref) {
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.remove(STORAGE_CLIENT_TOKEN);
        // apply writes asynchronously, so the removal shows in memory at once but may reach disk
        // later.
        edit.apply();
    }

    public static void storeAuthToken(SharedPreferences sharedPref,
                                      AuthToken clientToken) {
        try {
            SharedPreferences.Editor edit = sharedPref.edit();
            // toStorageString can throw JSONException; in that case nothing is written and only a
            // warning is logged.
            edit.putString(STORAGE_CLIENT_TOKEN, clientToken.toStorageString());
            edit.apply();

            BeamLogger.i("ClientToken saved to storage");
        } catch (JSONException e) {
            BeamLogger.w("Failed to write client token to storage");
        }

    }

    private void storeAuthToken() {
        if (storage == null) {
            storage = context.getSharedPreferences(StorageUtils.getStorageName(),
                    Context.MODE_PRIVATE);
        }

        storeAuthToken(storage, clientToken);
    }

    public void addClientAuthHeader(HttpURLConnection connection)
            throws JSONException, IOException {
        var url = connection.getURL();
        // The whole URL is compared with the tokens endpoint, ignoring case. The token request
        // passes through this decorator too, and skipping authClient for it keeps a token fetch
        // from starting another fetch.
        var isTokenRequest =
                url.toString().equalsIgnoreCase(endpointService
                        .GetEndpointUrl(EndpointIds.TOKENS));
        if (!isTokenRequest) {
            authClient();
        }

        // For the token request itself, or after a failed fetch, clientToken may be null and the
        // header is then left off.
        if (clientToken != null) {
            BeamLogger.d("Header 'Authorization' set");

            connection.setRequestProperty("Authorization",
                    clientToken.getAuthorizationString());
        }
    }

    public void authClient() throws JSONException, IOException {
        if (isClientAuth()) {
            BeamLogger.i("Reusing existing client token");
            return;
        }

        BeamLogger.i("ClientToken invalid/expired, requesting new token");

        // Registering both decorators means the tokens request gets the standard headers and also
        // passes through addClientAuthHeader, which skips authClient for that URL.
        client.addDecorator(new StandardHeaderDecorator(context));
        client.addDecorator(this); // add self decorator to include client auth
        var result =
                client.get(endpointService.GetEndpointUrl(EndpointIds.TOKENS),
                        "");

        // A failed request or a body with errors leaves clientToken unchanged, so the header that
        // follows is set without a token.
        if (result.succeeded()) {
            AuthToken extractedToken = AuthToken.fromResponse(
                    new JSONObject(result.getBody()));

            if (extractedToken != null) {
                clientToken = extractedToken;

                BeamLogger.i("ClientToken updated");
                storeAuthToken();
            }
        }
    }

    @Override
    public void decorate(HttpURLConnection connection)
            throws IOException, JSONException {
        this.addClientAuthHeader(connection);
    }

    public IHttpService getClient() {
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * No expiry is checked here; any non-null token counts as valid.
     */
    public boolean isClientAuth() {
        if (storage == null) {
            // Only the first call reads storage, because loadFromStorage sets storage; later calls
            // rely on the in-memory token alone.
            loadFromStorage();
        }

        return clientToken != null;
    }

    public void loadFromStorage() {
        try {
            if (storage == null) {
                storage = context.getSharedPreferences(
                        StorageUtils.getStorageName(), Context.MODE_PRIVATE);
            }
            // A missing key gives "", which JSONObject rejects with JSONException; the catch below
            // logs it and clientToken stays as it was.
            AuthToken storedToken = AuthToken.fromStorageString(
                    storage.getString(STORAGE_CLIENT_TOKEN, ""));

            // A stored token with an empty string is ignored, keeping the current clientToken.
            if (storedToken.isValid()) {
                clientToken = storedToken;
            }

            String message = clientToken != null && !clientToken.auth.isEmpty()
                    ? "Loaded token from storage" : "No token";
            BeamLogger.d(message);
        } catch (Exception e) {
            BeamLogger.e(e, "Exception occurred while reading token from storage "
            );
        }
    }

    public void clearAuthToken() {
        if (storage == null) {
            storage = context.getSharedPreferences(StorageUtils.getStorageName(),
                    Context.MODE_PRIVATE);
        }

        clearAuthToken(storage);
        // Once storage is set, isClientAuth no longer reloads, so the next authClient call fetches
        // a fresh token.
        clientToken = null;
    }
}
