// Stand-in for Google PAL's nonce timing record (PAL is served by no registry): times from the loader's
// creation to the request, to the nonce and to the ad-shield client's readiness. The stand-in's
// ad-shield client runs in-process, so no service start and end are measured (0).
package ads.nonce;

import timing.Duration;

public final class NonceTimings {
    public final Duration nonceRequest;
    public final Duration nonceLoad;
    public final Duration loaderInit;
    public final Duration serviceStart = new Duration(0L);
    public final Duration serviceEnd = new Duration(0L);
    public final int length;

    public NonceTimings(final Duration nonceRequest, final Duration nonceLoad, final Duration loaderInit, final int length) {
        this.nonceRequest = nonceRequest;
        this.nonceLoad = nonceLoad;
        this.loaderInit = loaderInit;
        this.length = length;
    }
}
