/*
 * Builds the single shared instance in a static initializer, with one EventDispatchTask and nine
 * fixed event names. EventDispatchTask passes it as the request callback and uses its label as the
 * default target. Its callbacks do nothing.
 */
package tracking.events;

import app.request.ResponseCallback;

public final class TrackingEvents implements ResponseCallback {

    public EventDispatchTask eventParams;
    public static final TrackingEvents instance;
    public String label;
    public String[] eventNames;

    static {
        TrackingEvents events = new TrackingEvents();
        events.eventParams = new EventDispatchTask();
        events.eventNames = new String[] { "OnInit", "OnForeground", "OnBackground", "OnDestroy", "OnAdRequested", "OnManifestLoaded", "OnManifestRequested", "OnManifestUnavailable", "OnAdUnavailable" };
        instance = events;
    }

    @Override
    public final void onResponse(String response) {

    }

    @Override
    public final void onError() {

    }

}
