/*
 * Holds a bearer token string, filled either from a server response's data.attributes object or
 * from the JSON that toStorageString writes. Only the token is read or stored, so expiresAt stays
 * at the 0 set by the constructor. Equality and hashing depend only on that token string.
 */
package com.ralranex.beam.bolt;

import com.ralranex.beam.BeamLogger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthToken {
    String auth;
    long expiresAt;

    public AuthToken() {
        expiresAt = 0;
    }

    private void assign(JSONObject response) throws JSONException {
        auth = response.optString("token");
    }

    public static AuthToken fromResponse(JSONObject response)
            throws JSONException {
        // A response that has an "errors" key gives null instead of a token, so callers must check
        // for null.
        if (!response.has("errors")) {
            AuthToken newToken = new AuthToken();
            newToken.assign(response.getJSONObject("data")
                    .getJSONObject("attributes"));
            return newToken;
        }

        BeamLogger.e("bad token response: " + response.toString());
        return null;
    }

    public static AuthToken fromStorageString(String serial)
            throws JSONException {
        var object = new JSONObject(serial);
        AuthToken newToken = new AuthToken();
        newToken.assign(object);
        return newToken;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return auth.equals(((AuthToken) o).auth);
    }

    public String getAuthorizationString() {
        return "Bearer " + auth;
    }

    @Override
    public int hashCode() {
        return Objects.hash(auth);
    }

    /**
     * optString yields "" when "token" is absent, so a record without a token reads as invalid.
     */
    public boolean isValid() {
        return !auth.isEmpty();
    }

    public String toStorageString() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("token", auth);
        return object.toString();
    }
}
