package com.ralranex.beam;

import u8.a_2;

public final class SelteviaTimeoutForwarder implements a_2.i {
    @Override
    public final void b() {
        // Forwards the a_2.i callback to SelteviaActivity.logShown.
        SelteviaActivity.logShown();
    }
}
