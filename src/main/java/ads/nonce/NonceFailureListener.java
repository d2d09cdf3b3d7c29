/*
 * Reports a failed task to the engine's telemetry as an error code with an empty parameter map. A
 * NonceLoaderException supplies its own code, such as 104 from NonceGenerator's length check, and
 * any other exception is logged as 100.
 */
package ads.nonce;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.common.collect.ImmutableMap;

public final class NonceFailureListener implements OnFailureListener
{
    public final NonceEngine config;
    
    public NonceFailureListener(final NonceEngine config) {
        this.config = config;
    }
    
    @Override
    public final void onFailure(final Exception ex) {
        final Telemetry telemetry = this.config.telemetry;
        if (ex instanceof NonceLoaderException) {
            telemetry.logError(((NonceLoaderException)ex).errorCode, ImmutableMap.of());
        }
        else {
            telemetry.logError(100, ImmutableMap.of());
        }
    }
}
