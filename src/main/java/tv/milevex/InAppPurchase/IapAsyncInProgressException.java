package tv.milevex.InAppPurchase;

/**
 * Thrown when a store request is started while another one is still in progress.
 */
public class IapAsyncInProgressException extends Exception {
    public IapAsyncInProgressException(String message) {
        super(message);
    }
}
