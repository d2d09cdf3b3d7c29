package dispatch;

// Stand-in for the request task of the Kantar streaming-measurement library (not served by any registry):
// posts one serialized report to the tracker's collector.

import analytics.BaseTracker;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RequestTask implements Runnable {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final BaseTracker tracker;
    private final String payload;

    public RequestTask(int kind, BaseTracker tracker, String payload) {
        this.tracker = tracker;
        this.payload = payload;
    }

    @Override
    public void run() {
        Request request = new Request.Builder()
                .url(BaseTracker.ENDPOINT + tracker.site)
                .post(RequestBody.create(payload, MediaType.get("application/json")))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                tracker.logError("report refused: " + response.code(), null);
            }
        } catch (Exception e) {
            tracker.logError("error sending request", e);
        }
    }
}
