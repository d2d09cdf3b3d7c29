/*
 * Sends GET requests with HttpURLConnection. Each request applies a snapshot of the registered
 * decorators to the connection, then reads the body as UTF-8 text, using the error stream when the
 * status is 400 or above.
 */
package com.ralranex.beam.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/** IHttpService over HttpURLConnection; one decorator of each kind, applied in the order added. */
public class HttpService implements IHttpService {
    private final List<IHttpServiceDecorator> decorators = new ArrayList<>();

    @Override
    public synchronized void addDecorator(IHttpServiceDecorator decorator) {
        // Adding a second decorator of the same class replaces the first and moves it to the end
        // of the order.
        decorators.removeIf(d -> d.getClass() == decorator.getClass());
        decorators.add(decorator);
    }

    @Override
    public Result get(String url, String query) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                query == null || query.isEmpty() ? url : url + "?" + query).openConnection();
        try {
            List<IHttpServiceDecorator> current;
            // Copying under the lock lets decorating run outside the lock while other threads add
            // decorators.
            synchronized (this) {
                current = new ArrayList<>(decorators);
            }
            for (IHttpServiceDecorator decorator : current) {
                decorator.decorate(connection);
            }
            int code = connection.getResponseCode();
            // getErrorStream can return null, in which case the Result carries a null body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new Result(code, in == null ? null : read(in));
        } finally {
            // Runs after the body is fully read, so disconnecting cannot cut the read short.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
