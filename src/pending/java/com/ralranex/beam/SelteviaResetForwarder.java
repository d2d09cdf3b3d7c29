package com.ralranex.beam;

import u8.a_2;

public final class SelteviaResetForwarder implements a_2.d_2 {
    @Override
    public final void a() {
        // Forwards the a_2.d_2 callback to SelteviaActivity.logHide.
        SelteviaActivity.logHide();
    }
}
