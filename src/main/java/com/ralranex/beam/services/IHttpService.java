package com.ralranex.beam.services;

import org.json.JSONException;

import java.io.IOException;

/** An HTTP client whose requests pass through its decorators. */
public interface IHttpService {
    void addDecorator(IHttpServiceDecorator decorator);

    Result get(String url, String query) throws IOException, JSONException;

    /** A response: its status code and body. */
    class Result {
        private final int code;
        private final String body;

        public Result(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public boolean succeeded() {
            return code >= 200 && code < 300;
        }

        public String getBody() {
            return body;
        }
    }
}
