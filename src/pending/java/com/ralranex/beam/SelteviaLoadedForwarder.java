package com.ralranex.beam;

import u8.a_2;

public final class SelteviaLoadedForwarder implements a_2.f_2 {
    @Override
    public final void a() {
        // Forwards the a_2.f_2 callback to SelteviaActivity.logReset.
        SelteviaActivity.logReset();
    }
}
