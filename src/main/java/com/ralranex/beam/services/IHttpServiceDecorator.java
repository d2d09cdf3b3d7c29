package com.ralranex.beam.services;

import org.json.JSONException;

import java.io.IOException;
import java.net.HttpURLConnection;

/** Adds headers to a request before it is sent. */
public interface IHttpServiceDecorator {
    void decorate(HttpURLConnection connection) throws IOException, JSONException;
}
