/*
 * Wraps a record identified by a colon-separated id and takes its type from one field of that id.
 * It keeps the last JSON body and an expiry time one hour after the fetch completed. The error
 * checks read the body's "errors" array.
 */
package com.ralranex.beam.bolt;

import com.ralranex.beam.BeamLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoltEntity {
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final int DEFAULT_CACHE_EXPIRATION = 60 * 60 * 1000;
    private static final Map<String, Type> typeMap;

    static {
        typeMap = new HashMap<String, Type>();
        typeMap.put("tile", Type.TILE);
        typeMap.put("feature", Type.FEATURE);
        typeMap.put("series", Type.SERIES);
        typeMap.put("franchise", Type.FRANCHISE);
        typeMap.put("season", Type.SEASON);
        typeMap.put("episode", Type.EPISODE);
        typeMap.put("extra", Type.EXTRA);
        typeMap.put("collection", Type.COLLECTION);
        typeMap.put("tray", Type.TRAY);
    }

    private final String id;
    private final Type type;
    private JSONObject body;
    private String eTag;
    private long expiresAt;

    public BoltEntity(String id) {
        this.id = id;
        this.type = getTypeFromId(id);
    }

    public static Type getTileTypeFromId(String id) {
        String type;

        try {
            // Uses the sixth colon field, so "a:b:c:d:e:episode" gives EPISODE; fewer than six
            // fields or a null id land in the catch and give UNKNOWN.
            type = id.split(":")[5];
        } catch (Exception e) {
            return Type.UNKNOWN;
        }

        return getTypeFromString(type);
    }

    public static Type getTypeFromId(String id) {
        String type;

        try {
            // Uses the third colon field, so "x:y:series" gives SERIES; fewer fields or a null id
            // give UNKNOWN.
            type = id.split(":")[2];
        } catch (Exception e) {
            return Type.UNKNOWN;
        }

        return getTypeFromString(type);
    }

    public static Type getTypeFromString(String type) {
        // The lookup is case-sensitive, so "Series" maps to UNKNOWN.
        return typeMap.getOrDefault(type, Type.UNKNOWN);
    }

    public JSONObject getBody() {
        return body;
    }

    public String getETag() {
        return eTag;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    /**
     * grabs first error from the result body if possible
     *
     * @return JSONObject if error found, null otherwise
     */
    public JSONObject getFirstErrorOrNull() {
        try {
            // hasError has already ensured the array exists and holds at least one entry before
            // index 0 is read.
            if (!hasError()) {
                return null;
            }

            JSONArray errArray = body.optJSONArray("errors");
            return errArray != null ? errArray.getJSONObject(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public boolean hasError() {
        try {
            JSONArray errArray = body.optJSONArray("errors");
            return errArray != null && errArray.length() > 0;
        } catch (Exception e) {
            // Any exception, such as a null body before updateFromRecord has run, is reported as
            // an error.
            return true;
        }
    }

    public void updateFromRecord(JSONObject body, long getTime)
            throws JSONException {
        this.body = body;
        // Expiry counts from when the fetch completed: getTime 1,000 gives expiresAt 3,601,000.
        this.expiresAt = getTime + DEFAULT_CACHE_EXPIRATION;

        BeamLogger.i("BoltEntity " + id + " updated, valid until " + new Date(
                expiresAt).toString());
    }

    public enum Type {
        UNKNOWN, TILE, FEATURE, SERIES, FRANCHISE, SEASON, EPISODE, EXTRA,
        COLLECTION, TRAY
    }
}
