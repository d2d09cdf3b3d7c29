package com.ralranex.beam.partner;

import android.os.IBinder;

/** Turns a service binder into the service's interface (the object itself, or a proxy). */
public interface BinderAdapter {
  Object asInterface(IBinder binder);
}
