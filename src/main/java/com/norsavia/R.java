package com.norsavia;

public final class R {

    private R() {
    }

    public static final class raw {
        public static final int bases = 2131820544;

        private raw() {
        }
    }
}
