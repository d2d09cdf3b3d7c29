/*
 * Sends one analytics event for the payload set on the task. It stamps the time, and when
 * connected a random ID, into the shared EventParams map. Without a manifest analytics config, it
 * queues a flattened copy of that map plus the payload's params to the TrackingEvents label. With
 * a config, it builds at most one request per config entry. TrackingEvents.instance is the
 * callback for every request.
 */
package tracking.events;

import android.util.Log;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.request.RequestManager;
import config2.ManifestConfig;
import blcore.ContextHolder;
import org.json.JSONArray;
import org.json.JSONObject;
import params.EventParams;
import util.JsonMerger;
import network.NetworkUtils;

public final class EventDispatchTask implements Runnable {
    /**
     * Must be set before run; dispatch assigns it just before each call.
     */
    public EventPayload payload;
    @Override
    public final void run() {
        TrackingEvents eventsInstance = TrackingEvents.instance;

        EventParams params = EventParams.instance;
        Date date = new Date();
        String cleanMS = String.valueOf(date.getTime());
        // Written even when offline, and it stays in the shared map for later readers.
        params.values.put("%CLIENT_TIME%", cleanMS);
        ContextHolder contextHolder;
        synchronized (ContextHolder.class) {
            contextHolder = ContextHolder.shared;
        }
        // ContextHolder.shared must be set for this to work; when offline, nothing is sent.
        if(NetworkUtils.isConnected(contextHolder.context)){
            UUID uuid = UUID.randomUUID();
            params.values.put("%ID%", uuid.toString());
            JSONArray analyticsConfig = ManifestConfig.INSTANCE.analyticsConfig;
            if(analyticsConfig == null) {
                {
                    HashMap<String, Object> newMap = new HashMap<String, Object>();
                    for (Map.Entry<String, Object> entry : params.values.entrySet()) {
                        // Percent signs are stripped and the key is lowercased, so %CLIENT_TIME%
                        // becomes client_time.
                        String key = entry.getKey().replaceAll("%", "");
                        newMap.put(key.toLowerCase(), entry.getValue());
                    }
                    // Payload params are added afterwards with their keys unchanged, so they
                    // override a base value that has the same key.
                    if(payload.params != null) {
                        for (Map.Entry<String, Object> entry : payload.params.entrySet()) {
                            newMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // Removes every entry whose value is null.
                    newMap.values().removeAll(Collections.singleton(null));
                    synchronized (RequestManager.class) {
                    }
                    RequestManager.addRequest(eventsInstance.label, newMap, eventsInstance, 1);
                }
            }
            else {
                // Any exception in an entry goes to the outer catch, which logs it, and the loop
                // moves on to the next entry.
                for (int cnt = 0; cnt < analyticsConfig.length(); cnt++) {
                    try {
                        JSONObject object = analyticsConfig.getJSONObject(cnt);
                        String analyticType = object.getString("analytic_type");
                        String callUri = object.getString("call_uri");
                        JSONObject call_request_base_args = object.getJSONObject("call_request_base_args");
                        JSONArray eventPoints = object.getJSONArray("eventPoints");
                        String eventName = payload.eventName;
                        JSONObject eventObject = null;
                        // Keeps the first event point whose eventPoint equals the payload's event
                        // name; event points that fail to parse are logged and skipped.
                        for (int i = 0; i < eventPoints.length(); i++) {
                            try {
                                JSONObject tmpEventObject = eventPoints.getJSONObject(i);
                                if (tmpEventObject.getString("eventPoint").equals(eventName)) {
                                    eventObject = tmpEventObject;
                                    break;
                                }
                            } catch (Exception e) {
                                Log.e("BLSDK", "Error = " + e.getLocalizedMessage());
                            }
                        }
                        // If nothing matched, eventObject is null and the exception ends this
                        // entry. A true omit_request_base_args also sends nothing.
                        if(!eventObject.getBoolean("omit_request_base_args")) {
                            // Only this analytic type produces a request.
                            if (analyticType.equals("brightline-framework")) {
                                JSONObject data = call_request_base_args.getJSONObject("data");
                                // An empty merge result makes names() return null, which also ends
                                // in the outer catch.
                                JSONObject reqData = JsonMerger.merge(data, eventObject, eventName);
                                HashMap<String, Object> newMap = new HashMap<String, Object>();

                                for (int cntr = 0; cntr < reqData.names().length(); cntr++) {
                                    String key = reqData.names().getString(cntr);
                                    newMap.put(key, reqData.get(key));
                                }
                                newMap.values().removeAll(Collections.singleton(null));
                                synchronized (RequestManager.class) {
                                }
                                RequestManager.addRequest(callUri, newMap, eventsInstance, 1);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("BLSDK", "Error =" + e.getLocalizedMessage());
                    }
                }
            }
        }
    }
}
