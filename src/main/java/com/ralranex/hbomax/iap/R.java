package com.ralranex.hbomax.iap;

public final class R {
    private R() {}
}
