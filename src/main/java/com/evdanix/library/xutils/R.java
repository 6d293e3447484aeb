package com.evdanix.library.xutils;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820753;
    }
}
