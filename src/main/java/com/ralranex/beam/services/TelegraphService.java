/*
 * Sends one exception event as a JSON POST and returns the HTTP status, opening and closing its
 * own connection on each call.
 */
package com.ralranex.beam.services;

import android.content.Context;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts application events (exceptions) to the telegraph endpoint, on the calling thread. */
public class TelegraphService {
    private final Context context;

    public TelegraphService(Context context) {
        this.context = context;
    }

    public int postApplicationExceptionEvent(String source, String message, JSONObject data) throws Exception {
        JSONObject event = new JSONObject();
        event.put("source", source);
        event.put("message", message);
        event.put("data", data);
        // The endpoint is looked up again on every call rather than cached here.
        URL url = new URL(EndpointService.fromContext(context).GetEndpointUrl(EndpointIds.TELEGRAPH));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            new StandardHeaderDecorator(context).decorate(connection);
            connection.setRequestProperty("Content-Type", "application/json");
            // The stream is closed before getResponseCode, which completes the request and waits
            // for the reply; a non-2xx status comes back as a number, not an exception.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(event.toString().getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode();
        } finally {
            // Runs after a normal return and after any exception alike.
            connection.disconnect();
        }
    }
}
