package com.evdanix.videotransfer;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820753;

        private string() {
        }
    }
}
