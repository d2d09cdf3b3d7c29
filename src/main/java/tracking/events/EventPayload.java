/*
 * Holds an event name and an optional parameter map in final fields; EventDispatchTask merges the
 * map only when non-null.
 */
package tracking.events;

import java.util.HashMap;

public final class EventPayload {

    public final String eventName;
    public final HashMap<String, Object> params;

    public EventPayload(String eventName, HashMap<String, Object> params) {
        new HashMap<>();
        this.eventName = eventName;
        this.params = params;
    }
}
