// Stand-in for Google PAL's advertising-id value (PAL is served by no registry): the resettable device
// id, its type and whether the user limits ad tracking.
package com.google.android.gms.internal.pal;

public final class vc {
    private final String id;
    private final String idType;
    private final boolean limitAdTracking;

    public vc(final String id, final String idType, final boolean limitAdTracking) {
        this.id = id;
        this.idType = idType;
        this.limitAdTracking = limitAdTracking;
    }

    public String a() {
        return id;
    }

    public String b() {
        return idType;
    }

    public boolean c() {
        return limitAdTracking;
    }
}
