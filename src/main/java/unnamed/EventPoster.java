/*
 * Queues JSON events and posts each one over HTTP from a loop that never ends, meant to run on its
 * own thread as a Runnable. Producers call enqueue to add to the incoming queue, and flushIncoming
 * moves everything pending into the outgoing queue. run takes one event at a time, outgoing before
 * incoming, under a shared lock, then posts it outside the lock. The type field picks the target:
 * "STARZ" posts to the event URL suffixed with the event's eventType, and "TOOLBOX" posts to a
 * fixed URL with a JWT header. type must be set before run takes an event, since it is compared
 * with equals.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventPoster implements Runnable {
    /**
     * Holds events from enqueue until flushIncoming moves them or run takes them directly.
     */
    public LinkedBlockingQueue incoming;
    /**
     * Drained by run ahead of incoming.
     */
    public LinkedBlockingQueue outgoing;
    public String type;

    public static EventPoster instance;

    public EventPoster() {
    }

    /**
     * Builds the shared poster on first call with two empty queues and a null type, and returns
     * the same one after that.
     */
    public static EventPoster getInstance() {
        if (instance == null) {
            EventPoster poster = new EventPoster();
            poster.type = null;
            poster.incoming = new LinkedBlockingQueue();
            poster.outgoing = new LinkedBlockingQueue();
            instance = poster;
        }
        return instance;
    }

    public final void enqueue(JSONObject jo) {
        // Null events are ignored.
        if (jo != null) {
            // Equal string literals are the same interned object, so every synchronized block here
            // shares one monitor, and enqueue, flushIncoming and run's take never interleave.
            synchronized ("PostmanSES") {
                incoming.add(jo);
            }
        }
    }

    public final void flushIncoming() {
        synchronized ("PostmanSES") {
            // Events still waiting in outgoing are dropped here, then all of incoming moves over
            // in order; outgoing [A] with incoming [B, C] becomes outgoing [B, C] and an empty
            // incoming.
            outgoing.clear();
            while (incoming.size() > 0) {
                JSONObject jo = (JSONObject) incoming.poll();
                outgoing.add(jo);
            }
        }
    }

    public final void run() {
        do {
            JSONObject jo = null;
            synchronized ("PostmanSES") {
                // When both queues are empty, jo stays null and the loop simply goes round again.
                if (outgoing != null && outgoing.size() > 0) {
                    JSONObject i = (JSONObject) outgoing.poll();
                    jo = i;
                } else if (incoming != null && incoming.size() != 0) {
                    JSONObject j = (JSONObject) incoming.poll();
                    jo = j;
                } else {
                    jo = null;
                }
            }

            // An event whose type is neither "STARZ" nor "TOOLBOX" is taken and discarded.
            if (jo != null)
                if (type.equals("STARZ")) {

                    String eventType = null;

                    try {
                        // If eventType is missing, the exception is printed and eventType stays
                        // null, so the URL ends in the text "null".
                        eventType = jo.get("eventType").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    URL url = null;
                    try {
                        url = new URL(AppConfig.get().eventUrl + eventType);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        // continue in a do-while jumps to the always-true condition, so this event
                        // is dropped and the next one is taken.
                        continue;
                    }

                    HttpURLConnection hcon = null;
                    try {
                        hcon = (HttpURLConnection) url.openConnection();
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    try {
                        hcon.setRequestMethod("POST");
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    }

                    hcon.setRequestProperty("content-type", "application/json");
                    hcon.setRequestProperty("Access-Control-Allow-Origin", "*");
                    hcon.setDoInput(true);
                    hcon.setDoOutput(true);

                    OutputStream os = null;
                    try {
                        os = hcon.getOutputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The connection is released before the event is dropped.
                        hcon.disconnect();
                        continue;
                    }
                    try {
                        os.write(jo.toString().getBytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The response message and code are read only after the body has been written.
                    try {
                        // The exceptions in this branch are printed, and the remaining steps still
                        // run, unless the URL, connection or stream could not be made; then the
                        // event is dropped.
                        Log.i("CP", "RESPONSE MSSG " + hcon.getResponseMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // The event type follows "FOR" with no space between them.
                        Log.i("CP", "RESPONSE CODE " + hcon.getResponseCode() + "FOR " + eventType);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        os.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    hcon.disconnect();

                } else if (type.equals("TOOLBOX")) {
                    try {
                        // Any failure in this branch, from building the URL to reading the
                        // response, skips the remaining steps and logs only the message; the event
                        // is not retried.
                        HttpURLConnection hcon = (HttpURLConnection)
                                new URL(AppConfig.get().toolboxUrl).openConnection();

                        hcon.setRequestMethod("POST");

                        // The token is read from AppConfig again for each event.
                        hcon.setRequestProperty("Authorization", "JWT " + AppConfig.get().token);

                        hcon.setRequestProperty("Access-Control-Allow-Origin", "*");
                        hcon.setRequestProperty("content-type", "application/json");

                        hcon.setDoInput(true);
                        hcon.setDoOutput(true);

                        OutputStream os = hcon.getOutputStream();

                        // The body is the JSON text encoded with the platform default charset.
                        os.write(jo.toString().getBytes());

                        os.flush();
                        Log.i("CP", "RESPONSE MSSG " + hcon.getResponseMessage());
                        Log.i("CP", "RESPONSE CODE " + hcon.getResponseCode());
                        hcon.disconnect();

                    } catch (Exception e) {
                        Log.i("CP", String.valueOf(e.getMessage()));
                    }
                }
        } while (true);
    }

}
