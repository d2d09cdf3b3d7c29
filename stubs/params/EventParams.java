// Stand-in for the interactive-ad (BrightLine) SDK's shared event parameters: "%NAME%" -> value,
// filled from the device and the manifest and sent with each tracking event.
package params;

import java.util.HashMap;

public final class EventParams {
    public static final EventParams instance = new EventParams();
    public final HashMap<String, Object> values = new HashMap<>();
}
