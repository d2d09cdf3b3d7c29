package app.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import s8.CacheDispatcher;
import s8.NetworkDispatcher;
import s8.RequestQueue;
import s8.Response;
import s8.VolleyError;

import t8.BasicNetwork;
import t8.DiskBasedCache;
import t8.HurlStack;
import t8.JsonObjectRequest;
import t8.l_2;

import x9.ContextHolder;

/**
 * This class represents the Request manager.
 */
public final class RequestManager {

    /**
     * Shared instance whose requestQueue is built on the first addRequest call and reused by every
     * later call.
     */
    public static final RequestManager instance = new RequestManager();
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
        // With a map, the body is its JSON text; with null, no body is sent. Both paths pass
        // success on as the response JSON text and report any failure through onError with no
        // detail.
        JsonObjectRequest jsonObjectRequest;
        if (bodyParameters != null) {
            JSONObject jsonObject = new JSONObject(bodyParameters);
            jsonObjectRequest =
                    new JsonObjectRequest(
                            requestMethod,
                            url,
                            jsonObject.toString(),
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
        } else {
            jsonObjectRequest =
                    new JsonObjectRequest(
                            requestMethod,
                            url,
                            (String) null,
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
            // The context holder must already hold a context. If contextRef yields null,
            // getApplicationContext below throws NullPointerException.
            ContextHolder contextHolder = ContextHolder.instance;
            synchronized (ContextHolder.class) {}
            Context context = contextHolder.contextRef.get();

            HurlStack httpStack   = new HurlStack();
            BasicNetwork network  = new BasicNetwork(httpStack);
            // The cache is given the application context, not the caller's context.
            Context appContext    = context.getApplicationContext();
            l_2 cacheDirSupplier  = new l_2(appContext);
            DiskBasedCache cache  = new DiskBasedCache(cacheDirSupplier);
            RequestQueue queue    = new RequestQueue(cache, network);

            // Stop any running dispatchers
            CacheDispatcher cacheDispatcher = queue.mCacheDispatcher;
            // Same order as RequestQueue.start(): dispatchers already on the queue are stopped
            // before new ones start, so one set of threads serves it.
            if (cacheDispatcher != null) {
                cacheDispatcher.mQuit = true;
                cacheDispatcher.interrupt();
            }
            for (NetworkDispatcher dispatcher : queue.mDispatchers) {
                if (dispatcher != null) {
                    dispatcher.mQuit = true;
                    dispatcher.interrupt();
                }
            }

            // Start the cache dispatcher and the network dispatchers
            (queue.mCacheDispatcher = new CacheDispatcher(queue.mCacheQueue, queue.mNetworkQueue, queue.mCache, queue.mDelivery)).start();
            // Starts one network thread per slot in mDispatchers, so the array length sets how
            // many requests run at once.
            for (int i = 0; i < queue.mDispatchers.length; i++) {
                NetworkDispatcher networkDispatcher = new NetworkDispatcher(queue.mNetworkQueue, queue.mNetwork, queue.mCache, queue.mDelivery);
                queue.mDispatchers[i] = networkDispatcher;
                networkDispatcher.start();
            }
            // Stored only after its dispatchers are running.
            manager.requestQueue  = queue;
        }

        // Add the request to the queue
        RequestQueue requestQueue = manager.requestQueue;
        // Lets the request find its queue again when it finishes or is cancelled.
        jsonObjectRequest.mRequestQueue = requestQueue;
        // mCurrentRequests is guarded by its own monitor, which the queue also locks when requests
        // finish or are cancelled.
        synchronized (requestQueue.mCurrentRequests) {
            requestQueue.mCurrentRequests.add(jsonObjectRequest);
        }
        // Increasing sequence numbers keep first-in-first-out order among requests of equal
        // priority.
        jsonObjectRequest.mSequence = requestQueue.mSequenceGenerator.incrementAndGet();
        jsonObjectRequest.addMarker("add-to-queue");
        // 0: request queued event
        requestQueue.sendRequestEvent(jsonObjectRequest, 0);
        // Requests that should not be cached bypass the cache dispatcher and go straight to the
        // network queue.
        if (!jsonObjectRequest.mShouldCache) {
            requestQueue.mNetworkQueue.add(jsonObjectRequest);
            return;
        }
        requestQueue.mCacheQueue.add(jsonObjectRequest);
    }
}
