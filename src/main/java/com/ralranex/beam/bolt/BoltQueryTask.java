/*
 * Fetches several endpoints in one query and regroups the returned map into lists that hold one
 * entity per endpoint, exposed through getResultList.
 */
package com.ralranex.beam.bolt;

import com.ralranex.beam.BeamLogger;
import com.ralranex.beam.services.EndpointIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoltQueryTask extends BoltBaseTask {
    private final List<EndpointIds> endpointList;
    private final AuthType authType;
    private Map<EndpointIds, List<BoltEntity>> resultList;

    public BoltQueryTask(BoltClient client, List<EndpointIds> endpoint,
                         AuthType authType) {
        super(client);
        this.endpointList = endpoint;
        this.authType = authType;
    }

    /**
     * note: each id will have its own result list of one
     *
     * @return true if the query was resolved, false otherwise
     */
    @Override
    public boolean doIt() {
        int MAX_ATTEMPTS = 1;
        int attemptCount = 0;

        Map<EndpointIds, BoltEntity> boltResults = null;
        for (int i = 0; i < MAX_ATTEMPTS; ++i) {
            try {
                boltResults = boltClient.getQuery().get(endpointList, authType);
                break;
            } catch (Exception e) {
                // Counts only failed attempts, so reaching MAX_ATTEMPTS means every attempt threw.
                attemptCount++;
                BeamLogger.e(e, "Exception on attempt " + i + " trying to " +
                        "fetch results for query " + endpointList.toString() + ": ");
            }
        }

        // With MAX_ATTEMPTS at 1, a single exception returns false and resultList stays null.
        if (attemptCount >= MAX_ATTEMPTS) {
            BeamLogger.e("Failed to resolve query " + endpointList.toString() +
                    " after " + attemptCount + " attempts, aborting");
            return false;
        }

        // A null map still counts as resolved: a warning is logged and true is returned with
        // resultList left null.
        if (boltResults != null) {
            resultList = new HashMap<>();
            for (var endpoint : boltResults.keySet()) {
                var boltEntities = new ArrayList<BoltEntity>();
                // Each list holds exactly the one entity mapped to that endpoint.
                boltEntities.add(boltResults.get(endpoint));
                resultList.put(endpoint, boltEntities);
            }
        } else {
            BeamLogger.w("No results found for query " +
                    endpointList.toString());
        }

        return true;
    }

    public List<EndpointIds> getEndpoints() {
        return endpointList;
    }

    public Map<EndpointIds, List<BoltEntity>> getResultList() {
        return resultList;
    }
}
