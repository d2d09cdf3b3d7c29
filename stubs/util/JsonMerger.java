// Stand-in for the interactive-ad (BrightLine) SDK's request builder: an analytics call's base
// arguments merged with its event point's own fields, "%NAME%" values filled from the shared
// event parameters.
package util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import params.EventParams;

public final class JsonMerger {
    private JsonMerger() {}

    public static JSONObject merge(JSONObject base, JSONObject eventPoint, String eventName) throws JSONException {
        JSONObject merged = new JSONObject(base.toString());
        for (Iterator<String> keys = eventPoint.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("eventPoint") && !key.equals("omit_request_base_args")) merged.put(key, eventPoint.get(key));
        }
        for (Iterator<String> keys = merged.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = merged.get(key);
            if (value instanceof String && EventParams.instance.values.containsKey(value)) {
                Object param = EventParams.instance.values.get(value);
                merged.put(key, param == null ? JSONObject.NULL : param);
            }
        }
        return merged;
    }
}
