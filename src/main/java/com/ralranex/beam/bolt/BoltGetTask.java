/*
 * Runs one cached lookup of a single endpoint through the client's query, keeps the entity for
 * getResult and reports success as a boolean.
 */
package com.ralranex.beam.bolt;

import com.ralranex.beam.BeamLogger;
import com.ralranex.beam.services.EndpointIds;

public class BoltGetTask extends BoltBaseTask {

    private final EndpointIds id;
    private final AuthType authType;
    private BoltEntity result;

    public BoltGetTask(BoltClient client, EndpointIds id, AuthType authType) {
        super(client);
        this.id = id;
        this.authType = authType;
    }

    @Override
    public boolean doIt() {
        // With a single attempt the loop runs once; an exception is logged, doIt returns false and
        // result stays null.
        int MAX_ATTEMPTS = 1;

        for (int i = 0; i < MAX_ATTEMPTS; ++i) {
            try {
                result = boltClient.getQuery().get(id, authType);
                // Success means only that no exception was thrown; the entity may still be null.
                return true;
            } catch (Exception e) {
                BeamLogger.e(e, "Exception on attempt " + i + " trying to " +
                        "fetch id " + id + ": ");
            }
        }

        return false;
    }

    public EndpointIds getId() {
        return id;
    }

    public BoltEntity getResult() {
        return result;
    }
}
