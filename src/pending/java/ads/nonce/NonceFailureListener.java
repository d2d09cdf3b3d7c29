package ads.nonce;

import com.google.android.gms.internal.pal.wk_2;

import tasks.FailureListener;

public final class NonceFailureListener implements FailureListener
{
    public final NonceEngine config;
    
    public NonceFailureListener(final NonceEngine config) {
        this.config = config;
    }
    
    @Override
    public final void onFailure(final Exception ex) {
        final Telemetry telemetry = this.config.telemetry;
        if (ex instanceof NonceLoaderException) {
            telemetry.logError(((NonceLoaderException)ex).errorCode, wk_2.g);
        }
        else {
            telemetry.logError(100, wk_2.g);
        }
    }
}
