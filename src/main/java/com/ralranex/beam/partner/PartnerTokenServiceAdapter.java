package com.ralranex.beam.partner;

import android.os.IBinder;
import android.os.IInterface;

import com.partner.device.IPartnerTokenService;

/**
 * PartnerTokenServiceAdapter is an implementation of BinderAdapter for the partner token service.
 * It converts an IBinder instance into an interface implementation for the
 * partner authentication service, using a proxy when the binder is remote.
 */
public final class PartnerTokenServiceAdapter implements BinderAdapter {
  @Override
  public final Object asInterface(IBinder obj) {
    // reading the field makes sure the stub class is initialized
    int transactionCode = IPartnerTokenService.Stub.TRANSACTION_CODE;
    // A null binder maps to null rather than to a proxy.
    if (obj == null) {
      return null;
    }
    // The descriptor must match the one the service registers; a same-process binder then returns
    // its own object and calls skip IPC.
    IInterface localInterface = obj.queryLocalInterface("com.partner.device.IPartnerTokenService");
    if (localInterface != null && localInterface instanceof IPartnerTokenService) {
      return (IPartnerTokenService) localInterface;
    }
    // For a remote binder, every call goes through this proxy holding the binder.
    IPartnerTokenService.Stub.Proxy proxy = new IPartnerTokenService.Stub.Proxy();
    proxy.remote = obj;
    return proxy;
  }
}
