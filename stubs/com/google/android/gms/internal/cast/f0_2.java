// Stand-in for Google PAL's heartbeat holder (PAL is served by no registry): holds the nonce manager
// (ads.nonce.NonceLoader) whose heartbeat TimeoutRunnable reports.
package com.google.android.gms.internal.cast;

public final class f0_2 {
    public final Object b;

    public f0_2(final Object b) {
        this.b = b;
    }
}
