// Stand-in for Google PAL's local ad-shield client (PAL is served by no registry): the signals are a
// query string of the app's package, the time since boot, the activity and the click, as PAL sends
// them, encoded like the nonce.
package com.google.android.gms.internal.pal;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class zg_2 implements dh_2 {
    private final Context context;
    private final zc_2 encoder = new zc_2();

    public zg_2(final Context context) {
        this.context = context;
    }

    @Override
    public String U0(final IObjectWrapper context, final IObjectWrapper clickString, final IObjectWrapper view, final IObjectWrapper activity) {
        return signals(context, activity, "&click=" + ObjectWrapper.unwrap(clickString));
    }

    @Override
    public String T0(final IObjectWrapper context, final IObjectWrapper view, final IObjectWrapper activity) {
        return signals(context, activity, "");
    }

    private String signals(final IObjectWrapper context, final IObjectWrapper activity, final String extra) {
        final Context ctx = ObjectWrapper.unwrap(context);
        final Activity act = ObjectWrapper.unwrap(activity);
        final String query = "app=" + (ctx != null ? ctx : this.context).getPackageName()
                + "&up=" + SystemClock.uptimeMillis()
                + "&act=" + (act != null ? act.getClass().getSimpleName() : "") + extra;
        return encoder.a(query);
    }
}
