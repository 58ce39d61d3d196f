package com.garraro.util;

public final class R {
    public static final class drawable {
        public static int garraro_logo_blue = 2131231514;

        private drawable() {
        }
    }
    public static final class raw {
        public static int modern_data_beep = 2131886085;

        private raw() {
        }
    }
    public static final class style {
        public static int Theme_Custom_Dialog = 2132018214;

        private style() {
        }
    }
    private R() {
    }
}
