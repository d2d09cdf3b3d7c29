/*
 * Receives a request's outcome: the response body as a string, or a bare error signal.
 */
package app.request;

public interface ResponseCallback {

    void onResponse(String response);

    void onError();
}
