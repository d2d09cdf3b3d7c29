package com.ralranex.beam.partner;

import android.os.IBinder;

import com.ralranex.beam.BeamLogger;

/** Adapts a bound service's binder to its interface type. */
public final class AidlBinderUtil {
  private AidlBinderUtil() {}

  /** Null when the binder does not adapt to the interface. */
  public static <T> T bindService(IBinder binder, BinderAdapter adapter, Class<T> type, String tag) {
    Object service = adapter.asInterface(binder);
    if (!type.isInstance(service)) {
      BeamLogger.e(tag + ": binder is not a " + type.getName());
      return null;
    }
    return type.cast(service);
  }
}
