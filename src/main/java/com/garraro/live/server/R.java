package com.garraro.live.server;

public final class R {
    private R() {
    }

    public static final class id {
        public static int xlive_record_preview = 2131362652;
        public static int xlive_record_queue_preview = 2131362653;
        public static int xlive_record_queue_root_layout = 2131362654;
        public static int xlive_record_root_layout = 2131362655;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_xlive_record = 2131558432;
        public static int activity_xlive_record_queue = 2131558433;

        private layout() {
        }
    }
}
