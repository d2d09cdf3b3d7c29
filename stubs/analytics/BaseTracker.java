package analytics;

// Stand-in for the base tracker of the Kantar streaming-measurement library (not served by any registry); the
// library's Tracker and Stream2 are in the tree. It keeps the measured streams, checks their positions every
// second, sends pending reports every two seconds and posts each report as JSON to the collector at ENDPOINT.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import queue.RequestQueue;

public abstract class BaseTracker {
    /** The collector the reports are posted to; a setting, pointed at a local server by tests. */
    public static String ENDPOINT = "https://collector.measurement.example/";
    public static String variant;

    public final String site;
    public final String appName;
    public final String market;
    public final Map streams = new HashMap();
    public Stream2 currentStream;
    public int reportInterval = 10;
    public int[] checkpoints = null;
    public int maxPositions = 50;
    public int stallLimit = 5;
    public boolean queueRequests = false;
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final RequestQueue requestQueue = new RequestQueue(this);
    public final Handler streamHandler = new Handler(Looper.getMainLooper());
    public volatile String advertisingId;
    public volatile boolean advertisingIdReady;

    protected BaseTracker(String site, String appName, Context context, String market) {
        this.site = site;
        this.appName = appName;
        this.market = market;
        new Thread(new AdIdFetcher((Tracker) this, context)).start();
        final StreamFlusher flusher = new StreamFlusher((Tracker) this);
        streamHandler.postDelayed(new Runnable() {
            @Override public void run() {
                flusher.run();
                streamHandler.postDelayed(this, 1000L);
            }
        }, 1000L);
        streamHandler.postDelayed(new RefreshTask((Tracker) this), 2000L);
    }

    /** One report: the stream's attributes and samples, the player's metadata, and who measured it. */
    public Object buildEvent(Map playerMeta, Map streamData, boolean casting) {
        Map event = new HashMap(streamData);
        event.put("site", site);
        event.put("app", appName);
        event.put("market", market);
        event.put("variant", variant);
        event.put("player", playerMeta);
        event.put("cast", casting ? 1 : 0);
        if (advertisingId != null) event.put("did", advertisingId);
        return event;
    }

    public String serialize(Object[] events) {
        return JSONObject.wrap(events).toString();
    }

    public void logError(String message, Throwable error) {
        Log.e("Tracker", message, error);
    }

    /** Drops a finished stream from the measured ones. */
    public static final class StreamRemover implements Runnable {
        private final BaseTracker tracker;
        private final Stream2 stream;

        public StreamRemover(BaseTracker tracker, Stream2 stream) {
            this.tracker = tracker;
            this.stream = stream;
        }

        @Override
        public void run() {
            synchronized (tracker.streams) {
                tracker.streams.remove(stream.uid);
            }
        }
    }
}
