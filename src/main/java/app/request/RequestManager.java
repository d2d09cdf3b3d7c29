/*
 * Sends JSON requests through one Volley queue kept on a shared singleton. addRequest turns the
 * optional body map into a JSONObject and builds a JsonObjectRequest. Its listeners pass the
 * response to the ResponseCallback as a string, or report a bare error. The request is then added
 * to the queue. The queue is built on first use from the context in ContextHolder.shared, with a
 * disk cache under the app cache directory and an HttpURLConnection-based network, and is kept for
 * all later calls.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import blcore.ContextHolder;

/**
 * This class represents the Request manager.
 */
public final class RequestManager {

    /**
     * Single shared instance; the static addRequest reaches the queue only through this field.
     */
    public static final RequestManager instance = new RequestManager();
    /**
     * Null until the first addRequest call builds and starts a queue; later calls reuse it.
     */
    public RequestQueue requestQueue;


    /**
     * Request method
     *
     * @param url                    request URL
     * @param bodyParameters         body parameters, or null for no body
     * @param responseCallback       callback
     * @param requestMethod          request method
     */
    public static void addRequest(String url, HashMap bodyParameters, final ResponseCallback responseCallback, final int requestMethod) {
        JsonObjectRequest jsonObjectRequest;
        // A null map sends no body; otherwise each entry becomes a top-level JSON field, e.g. a
        // map of id to 5 gives {"id":5}.
        if (bodyParameters != null) {
            JSONObject jsonObject = new JSONObject(bodyParameters);
            jsonObjectRequest =
                    new JsonObjectRequest(
                            requestMethod,
                            url,
                            jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public final void onResponse(JSONObject response) {
                                    // With the default delivery, Volley calls this on the main
                                    // thread; the parsed object is turned back into a JSON string
                                    // for the caller.
                                    responseCallback.onResponse(response.toString());
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public final void onErrorResponse(VolleyError volleyerror) {
                                    volleyerror.toString();
                                    // The caller gets no detail about the failure, whether it was
                                    // a timeout, no connection or an HTTP error status.
                                    responseCallback.onError();
                                }
                            });
        } else {
            // The null body is cast to JSONObject so that the constructor taking a JSONObject body
            // is chosen over the one taking a String.
            jsonObjectRequest =
                    new JsonObjectRequest(
                            requestMethod,
                            url,
                            (JSONObject) null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public final void onResponse(JSONObject response) {
                                    responseCallback.onResponse(response.toString());
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public final void onErrorResponse(VolleyError volleyerror) {
                                    volleyerror.toString();
                                    responseCallback.onError();
                                }
                            });

        }

        // Takes the class lock before reading the singleton
        synchronized (RequestManager.class) {}
        RequestManager manager = RequestManager.instance;
        TextUtils.isEmpty("json_obj_req");

        // Lazily create and start the request queue
        if (manager.requestQueue == null) {
            // The context holder must already hold a context. If context yields null,
            // getApplicationContext below throws NullPointerException.
            ContextHolder contextHolder = ContextHolder.shared;
            synchronized (ContextHolder.class) {}
            Context context = contextHolder.context.get();

            HurlStack httpStack   = new HurlStack();
            BasicNetwork network  = new BasicNetwork(httpStack);
            // The application context keeps the cache and queue from being tied to a single
            // activity's lifetime.
            Context appContext    = context.getApplicationContext();
            // Responses are cached under <cacheDir>/volley with DiskBasedCache's default size
            // limit, as none is passed.
            DiskBasedCache cache  = new DiskBasedCache(new File(appContext.getCacheDir(), "volley"));
            RequestQueue queue    = new RequestQueue(cache, network);
            // Stops any dispatchers already on the queue, then starts the cache dispatcher and the
            // network dispatchers.
            queue.start();
            manager.requestQueue  = queue;
        }

        // Add the request to the queue
        RequestQueue requestQueue = manager.requestQueue;
        // add returns at once; the request runs on the queue's dispatcher threads and the callback
        // fires later.
        requestQueue.add(jsonObjectRequest);
    }
}
