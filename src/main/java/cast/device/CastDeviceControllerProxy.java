/*
 * Wraps a binder and its interface descriptor by passing both unchanged to the zza superclass
 * constructor.
 */
package cast.device;

import android.os.IBinder;

public final class CastDeviceControllerProxy extends com.google.android.gms.internal.common.zza {
    public CastDeviceControllerProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
