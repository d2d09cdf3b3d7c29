// Stand-in for Google PAL's event logger (PAL is served by no registry): PAL sends its events (playback,
// clicks, errors, timing) to Google; the stand-in writes each to the Android log and keeps the last ones
// as "name/version?key=value&...", so a run can print what PAL reported.
package ads.nonce;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EventLogger {
    private static final int KEPT = 100;
    private static final List<String> logged = new ArrayList<>();

    public void log(final String name, final String version, final Map<String, String> params) {
        final StringBuilder event = new StringBuilder(name).append('/').append(version);
        char separator = '?';
        for (final Map.Entry<String, String> param : params.entrySet()) {
            event.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = '&';
        }
        Log.d("PAL", event.toString());
        synchronized (logged) {
            if (logged.size() == KEPT) {
                logged.remove(0);
            }
            logged.add(event.toString());
        }
    }

    /** The events logged so far, oldest first. */
    public static List<String> loggedEvents() {
        synchronized (logged) {
            return new ArrayList<>(logged);
        }
    }
}
