package com.ralranex.beam.bolt;

import com.ralranex.beam.BeamLogger;
import com.ralranex.beam.services.EndpointIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BoltQuery {
    /**
     * Entries are evicted one hour after their own expiry. An entity fetched at t=0 expires at
     * 3,600,000 and is dropped once the time passes 7,200,000.
     */
    private static final long CACHE_EJECT_DURATION = 60 * 60 * 1000;
    private final IBoltClient client;
    private Map<String, BoltEntity> cache;

    public BoltQuery(IBoltClient client) {
        this.client = client;
        cache = new HashMap<>();
    }

    /**
     * cleans out expired entries in the entity cache
     */
    private void cleanExpiredFromCache(long currentTime) {
        var iter = cache.entrySet().iterator();

        while (iter.hasNext()) {
            var entity = iter.next().getValue();

            // Stale but not yet evicted entries stay in the map, and get() refetches them.
            if (entity.getExpiresAt() + CACHE_EJECT_DURATION < currentTime) {
                iter.remove();
            }
        }
    }

    /**
     * Gets bolt entity
     * @param tile tile to get
     * @return bolt entity requested
     * @throws JSONException from error parsing BoltEntity
     * @throws IOException from error performing http get
     */
    public BoltEntity get(EndpointIds tile, AuthType authType) throws JSONException, IOException {
        ArrayList<EndpointIds> ep = new ArrayList<>(1);
        ep.add(tile);
        Map<EndpointIds, BoltEntity> list = get(ep, authType);
        // Returns the cached or freshly fetched entity for this one id.
        return list.get(tile);
    }

    public BoltEntity recommended() throws JSONException, IOException {
        return get(EndpointIds.TOPSHELF, AuthType.CLIENT);
    }

    @SuppressWarnings("UnusedReturnValue")
    public Map<EndpointIds, BoltEntity> get(List<EndpointIds> idList,
                                            AuthType authType)
            throws JSONException, IOException {

        // One time reading decides freshness for every id in this call.
        long currentTime = client.getCurrentTime();

        var results = new HashMap<EndpointIds, BoltEntity>(idList.size());
        var requestList = new ArrayList<EntityRequest>();

        // look up of each id
        // for any not found in cache or stale, add to request later
        // any still fresh, add to results as is
        for (var id : idList) {
            // The cache is keyed by the id's string form.
            var cachedID = cache.get(String.valueOf(id));

            if (cachedID == null) {
                BeamLogger.i("get: entity id " + id + " not found in cache");
                var request = new EntityRequest();
                request.id = id;
                requestList.add(request);
            } else if (cachedID.getExpiresAt() <= currentTime) {
                // if we have a cached copy but it is too old, keep any
                // etag we have
                BeamLogger.i("get: entity id " + id + " found in " +
                        "cache but outdated (expired" + (currentTime - cachedID.getExpiresAt()) + "ms ago)");
                var request = new EntityRequest();
                request.id = id;
                // The eTag is kept on the request.
                request.eTag = cachedID.getETag();
                requestList.add(request);
            } else {
                BeamLogger.i("get: entity id " + id + " found in cache and still valid");
                results.put(id, cachedID);
            }
        }

        // for any needs to make request, query via bolt
        // and put the updated entity into results and cache
        for (var request : requestList) {
            var requestedId = request.id;

            // Requests run one after another. An exception aborts the whole call, but ids fetched
            // before it stay cached.
            var result = client.makeRequest(requestedId, "",
                    authType);

            JSONObject bodyJSON = new JSONObject(result);
            long requestCompletedAt = client.getCurrentTime();

            BoltEntity targetEntity;
            // True only when idList repeats an id; the entity from the earlier request is then
            // updated again.
            if (results.containsKey(requestedId)) {
                targetEntity = results.get(requestedId);
            } else {
                targetEntity = new BoltEntity(requestedId.getValue());
            }

            targetEntity.updateFromRecord(bodyJSON, requestCompletedAt);
            results.put(requestedId, targetEntity);

            cache.put(String.valueOf(requestedId), targetEntity);
            // Eviction uses each request's completion time.
            cleanExpiredFromCache(requestCompletedAt);
        }

        return results;
    }

    public static class EntityRequest {
        EndpointIds id;
        String eTag;
    }
}
