package com.ralranex.beam;

import u8.a_2;

public final class SelteviaCloseForwarder implements a_2.j_2 {
    @Override
    public final void a() {
        // Forwards the a_2.j_2 callback to SelteviaActivity.logSuppress.
        SelteviaActivity.logSuppress();
    }
}
