package com.ralranex.beam.bolt;

import com.ralranex.beam.services.EndpointIds;

import java.io.IOException;

import org.json.JSONException;

/** What BoltQuery needs from a client: the clock, and the body of one endpoint's response. */
public interface IBoltClient {
    long getCurrentTime();

    String makeRequest(EndpointIds id, String query, AuthType authType) throws IOException, JSONException;
}
