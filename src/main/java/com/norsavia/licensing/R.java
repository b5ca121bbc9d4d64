package com.norsavia.licensing;

public final class R {
    private R() {
    }
}
