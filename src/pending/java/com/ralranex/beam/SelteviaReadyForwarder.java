package com.ralranex.beam;

import u8.a_2;

public final class SelteviaReadyForwarder implements a_2.h {
    @Override
    public final void a() {
        // Forwards the a_2.h callback to SelteviaActivity.logShow.
        SelteviaActivity.logShow();
    }
}
