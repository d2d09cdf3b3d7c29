package com.ralranex.beam;

import u8.a_2;

public final class SelteviaShownForwarder implements a_2.e_2 {
    @Override
    public final void a() {
        // Forwards the a_2.e_2 callback to SelteviaActivity.logReady.
        SelteviaActivity.logReady();
    }
}
