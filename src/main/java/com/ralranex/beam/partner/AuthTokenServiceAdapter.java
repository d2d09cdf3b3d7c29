package com.ralranex.beam.partner;

import android.os.IBinder;
import android.os.IInterface;

import devicecontrol.IAuthTokenService;

/**
 * AuthTokenServiceAdapter is an implementation of BinderAdapter for the auth token service.
 * It converts an IBinder instance into an interface implementation for the
 * authentication service, using a proxy when the binder is remote.
 */
public final class AuthTokenServiceAdapter implements BinderAdapter {
  @Override
  public final Object asInterface(IBinder obj) {
    // reading the field makes sure the stub class is initialized
    int transactionCode = IAuthTokenService.Stub.TRANSACTION_CODE;
    // A null binder maps to null rather than to a proxy.
    if (obj == null) {
      return null;
    }
    // This descriptor must match the one the service registers; a same-process binder then returns
    // the object itself and no IPC is used.
    IInterface localInterface = obj.queryLocalInterface("com.hilton.devicecontrol.IAuthTokenService");
    if (localInterface != null && localInterface instanceof IAuthTokenService) {
      return (IAuthTokenService) localInterface;
    }
    // For a remote binder, calls go through a proxy that holds the binder.
    IAuthTokenService.Stub.Proxy proxy = new IAuthTokenService.Stub.Proxy();
    proxy.remote = obj;
    return proxy;
  }
}
