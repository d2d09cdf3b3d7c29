/*
 * A singleton that runs the tasks registered for each event name, a request callback whose methods
 * do nothing, and a result callback for a billing activity. The role an instance plays depends on
 * what listeners holds: getInstance fills it with an event-name map, and the one-argument
 * constructor can hold the activity.
 */
package tracking.events;

import android.content.Intent;
import android.os.ResultReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.t_2;

import java.util.ArrayList;
import java.util.HashMap;

import app.request.RequestManager;
import app.request.ResponseCallback;
import blcore.ContextHolder;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import org.json.JSONArray;

public final class EventDispatcher implements ResponseCallback, ActivityResultCallback<Object> {
    public static EventDispatcher instance;
    // Holds the listener map, or the billing activity when used as its result callback.
    public Object listeners;

    public EventDispatcher(Object listeners) {
        this.listeners = listeners;
    }

    public EventDispatcher() {
    }

    /**
     * Lazily creates the shared instance with an empty map; because the method is synchronized,
     * concurrent first calls still yield one instance.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            EventDispatcher dispatcher = new EventDispatcher();
            dispatcher.listeners = new HashMap<String, ArrayList<Runnable>>();
            instance = dispatcher;
        }
        return instance;
    }
    public synchronized void dispatch(EventPayload payload) {
        ArrayList<Runnable> arrayList = null;
        ContextHolder holder;
        synchronized (ContextHolder.class) {
            holder = ContextHolder.shared;
        }
        // Requires ContextHolder.shared to be set, and when analytics are disabled nothing is
        // dispatched.
        if(holder.analyticsDisabled) return;
        // Needs listeners to be the event map; an unregistered event name runs nothing.
        arrayList = ((HashMap<String, ArrayList<Runnable>>) listeners).get(payload.eventName);
        if (arrayList != null) {
            for (Runnable runnable : arrayList) {
                ((EventDispatchTask) runnable).payload = payload;
                runnable.run();
            }
        }
    }
    /**
     * Queues one request per string, with no params and this as the callback; the first exception
     * stops the loop silently.
     */
    public void trackEvents(JSONArray list) {
        try {
            for(int i=0; i < list.length(); i++) {
                String key = list.getString(i);
                synchronized (RequestManager.class) {
                }
                RequestManager.addRequest(key,null,this,0);
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(Object o) {
        // Valid only when listeners holds the billing activity.
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) listeners;
        ActivityResult result = (ActivityResult) o;
        Intent data = result.getData();
        int responseCode = t_2.b("ProxyBillingActivityV2", data).getResponseCode();
        ResultReceiver receiver = activity.c;
        if (receiver != null) {
            receiver.send(responseCode, data == null ? null : data.getExtras());
        }
        int resultCode = result.getResultCode();
        // Logs when the result code is not -1 (Activity.RESULT_OK) or the response code is
        // nonzero; either way, the activity then finishes.
        if (resultCode != -1 || responseCode != 0) {
            t_2.e("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
        }
        activity.finish();
    }

    @Override
    public void onResponse(String response) {

    }

    @Override
    public void onError() {

    }
}
