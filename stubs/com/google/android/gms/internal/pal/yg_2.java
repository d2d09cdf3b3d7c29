// Stand-in for Google PAL's ad-shield client (PAL is served by no registry); its service is set once built.
package com.google.android.gms.internal.pal;

public final class yg_2 extends fh_2 {
}
