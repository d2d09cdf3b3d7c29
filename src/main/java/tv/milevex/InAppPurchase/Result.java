package tv.milevex.InAppPurchase;

/**
 * Outcome of a store request: 0 on success, otherwise one of the negative codes the helpers map
 * store answers to (-2000 unknown, -2001 unavailable, -2002 already owned, -2003 cancelled or
 * failed, -2005 item not found, -2006 billing issue), with a message.
 */
public class Result {
    private final int mResponse;
    private final String mMessage;

    public Result(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return mResponse + " " + mMessage;
    }
}
