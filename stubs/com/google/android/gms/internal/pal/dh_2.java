// Stand-in for Google PAL's ad-shield client interface (PAL is served by no registry): the click
// signals (U0) and view signals (T0) sent with ad clicks and playback.
package com.google.android.gms.internal.pal;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface dh_2 {
    String U0(IObjectWrapper context, IObjectWrapper clickString, IObjectWrapper view, IObjectWrapper activity);

    String T0(IObjectWrapper context, IObjectWrapper view, IObjectWrapper activity);
}
