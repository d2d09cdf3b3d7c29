// Stand-in for Google PAL's ad-shield client holder (PAL is served by no registry).
package com.google.android.gms.internal.pal;

public abstract class fh_2 {
    public dh_2 a;
}
