// Stand-in for the interactive-ad (BrightLine) SDK's ad definition: read from the JSON the app hands
// the SDK ({"apiFramework": ..., "companion": {"url": ..., "duration": ...}}); json holds the url to load.
package definition;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdDefinition {
    private JSONObject json = new JSONObject();
    private long duration;

    public void parse(JSONObject definition) throws JSONException {
        JSONObject companion = definition.optJSONObject("companion");
        JSONObject source = companion != null ? companion : definition;
        JSONObject parsed = new JSONObject();
        parsed.put("apiFramework", definition.optString("apiFramework"));
        parsed.put("url", source.getString("url"));
        duration = source.optLong("duration", 0L);
        json = parsed;
    }

    public JSONObject getJson() {
        return json;
    }

    public long getDuration() {
        return duration;
    }
}
