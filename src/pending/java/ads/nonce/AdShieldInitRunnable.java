/*
 * Builds the AdShield settings and a yg_2 client, then gives the client either a remote service or
 * a local zg_2 built from the same context, executor and settings. The remote path is tried only
 * when settings.B() is true and the availability call returns 0. The finished client is published
 * through the TaskSource callback.
 */
package ads.nonce;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.pal.ah_2;
import com.google.android.gms.internal.pal.bh_2;
import com.google.android.gms.internal.pal.dh_2;
import com.google.android.gms.internal.pal.eh_2;
import com.google.android.gms.internal.pal.fh_2;
import com.google.android.gms.internal.pal.ok_2;
import com.google.android.gms.internal.pal.w8_2;
import com.google.android.gms.internal.pal.yg_2;
import com.google.android.gms.internal.pal.zg_2;

import java.util.Random;
import java.util.concurrent.ExecutorService;

import dynamic.RemoteLoader;
import dynamic.Wrapper;
import tasks.TaskSource;

public final class AdShieldInitRunnable implements Runnable
{
    public final Context context;
    public final ExecutorService executor;
    public final TaskSource callback;
    
    public AdShieldInitRunnable(final Context context, final ExecutorService executor, final TaskSource callback) {
        this.context = context;
        this.executor = executor;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        final Random random = NonceEngine.random;
        final w8_2 builder = ok_2.u();
        builder.h();
        ok_2.E((ok_2)builder.b);
        builder.h();
        ok_2.y((ok_2)builder.b);
        builder.h();
        ok_2.z((ok_2)builder.b);
        builder.h();
        ok_2.x((ok_2)builder.b);
        // The settings are built before the client because both the remote call (as bytes from
        // settings.f()) and the local fallback take them.
        final ok_2 settings = (ok_2)builder.f();
        final fh_2 client = new yg_2();
        final boolean remoteEnabled = settings.B();
        final Context context = this.context;
        final ExecutorService executor = this.executor;
        // service stays null unless a binder comes back, and a null service selects the local
        // fallback.
        dh_2 service = null;
        if (remoteEnabled && com.google.android.gms.common.a_2.b.b(context, 12800000) == 0) {
            final RemoteLoader loader = ah_2.b;
            final Wrapper contextWrapper = new Wrapper<>(context);
            final Wrapper executorWrapper = new Wrapper<>(executor);
            final byte[] bytes = settings.f();
            // Any caught error, including a load or linkage failure, is dropped and leaves service
            // null, so the local client is used instead of the runnable failing.
            try {
                final IBinder binder = ((eh_2)loader.getRemote(context)).X1(contextWrapper, executorWrapper, bytes);
                if (binder != null) {
                    // A local dh_2 is used directly; any other binder is wrapped in a bh_2 under
                    // the same interface name.
                    final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                    service = queryLocalInterface instanceof dh_2 ? (dh_2)queryLocalInterface
                            : new bh_2(binder, "com.google.android.gms.ads.adshield.internal.IAdShieldClient");
                }
            }
            catch (final IllegalArgumentException | RemoteException | RemoteLoader.LoadException | LinkageError e) {}
        }
        // Without a remote client, fall back to the local implementation.
        client.a = service == null ? new zg_2(context, executor, settings) : service;
        // The a field is set before setResult, so code reading the published yg_2 finds it set. An
        // exception thrown outside the try leaves the callback without a result.
        this.callback.setResult(client);
    }
}
