package com.garraro.ocr.tenc;

/**
 * R.java — Android resource constants.
 * Package: com.garraro.ocr.tenc
 *
 * Layout and view IDs of the scanner layouts
 * activity_xocr_ser_queue_scanner.xml, activity_xocr_tenc_scanner_v1.xml
 * and activity_xocr_tenc_scanner_v3.xml.
 */
public final class R {

    private R() {}

    public static final class layout {
        /** layout/activity_xocr_ser_queue_scanner.xml */
        public static int activity_xocr_ser_queue_scanner = 0x7f0d0022;
        /** layout/activity_xocr_tenc_scanner_v1.xml */
        public static int activity_xocr_tenc_scanner_v1 = 0x7f0d0023;
        /** layout/activity_xocr_tenc_scanner_v3.xml */
        public static int activity_xocr_tenc_scanner_v3 = 0x7f0d0024;
        private layout() {}
    }

    public static final class id {
        /** Root layout of the queue scanner */
        public static int xocr_ser_queue_camera_root_layout = 0x7f0a0361;
        /** PreviewView in queue scanner layout */
        public static int xocr_ser_queue_camera_preview     = 0x7f0a0360;
        /** Root layout of V1 scanner */
        public static int xocr_tenc_camera_v1_root_layout   = 0x7f0a0363;
        /** PreviewView in V1 scanner layout */
        public static int xocr_tenc_camera_v1_preview       = 0x7f0a0362;
        /** Root layout of V3 scanner */
        public static int xocr_tenc_camera_v3_root_layout   = 0x7f0a0365;
        /** PreviewView in V3 scanner layout */
        public static int xocr_tenc_camera_v3_preview       = 0x7f0a0364;
        private id() {}
    }
}
