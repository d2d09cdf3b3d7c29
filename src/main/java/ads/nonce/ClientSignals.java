/*
 * Three Boolean flags that NonceGenerator logs through Telemetry.flag as the cts, ctc and idc
 * telemetry values.
 */
package ads.nonce;

public abstract class ClientSignals
{
    public abstract Boolean adIdEnabled();
    
    public abstract Boolean appSetIdEnabled();
    
    public abstract Boolean consentEnabled();
}
