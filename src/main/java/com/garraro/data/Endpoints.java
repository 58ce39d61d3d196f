/*
 * Holds the path suffixes that BaseDataAccess.buildUrl appends after the configured API URL and
 * version, plus the timing values that enqueueRequest puts into every Volley retry policy. Paths
 * are grouped by the first segment they share, such as /auth, /document, /landmark, /i8 and
 * /webservices. Every member is a package-private constant, so only classes in this package can
 * use them.
 */
package com.garraro.data;

class Endpoints {

    /**
     * Target of fetchAccessToken; with version "/v3" the full address is the API URL followed by
     * "/v3/auth/get-token".
     */
    static final String GET_TOKEN_PATH = "/auth/get-token";
    /**
     * Target of checkApiAccess.
     */
    static final String SUBSCRIPTION_VIEW_PATH = "/subscription/view";
    static final String IMAGE_SAVE_PATH = "/image/save";

    static final String I8_IMAGE_PATH = "/i8/image";
    static final String I8_LOG_PATH = "/i8/log";

    static final String NEW_APPLICANT_PATH = "/bank/new-applicant";

    static final String TASK_STEP1_PATH = "/task/step1";
    static final String TASK_STEP2_PATH = "/task/step2";

    static final String ID_VERIFICATION_PATH = "/document/id-verification";
    static final String FACE_VERIFICATION_PATH = "/document/face-verification";
    static final String VERIFY_KBA_PATH = "/document/verify-kba";
    static final String VERIFY_OFFLINE_KBA_PATH = "/document/verify-offline-kba";
    static final String REQUEST_KBA_PATH = "/document/request-kba";
    static final String REQUEST_OFFLINE_KBA_PATH = "/document/request-offline-kba";

    static final String LANDMARK_VERSION_CHECK_PATH = "/landmark/version-check";
    static final String GET_LANDMARK_DETAILS_PATH = "/landmark/get-landmark-details";
    static final String HOLOGRAM_SWAP_PATH = "/landmark/hologram-swap";
    static final String PERFORM_LANDMARK_PATH = "/landmark/perform-landmark";
    static final String PERFORM_HOLOGRAM_PATH = "/landmark/perform-hologram";
    static final String PERFORM_MATERIAL_PATH = "/landmark/perform-material";
    static final String PERFORM_MATERIAL2_PATH = "/landmark/perform-material2";
    static final String PERFORM_MATERIAL_DETAIL_PATH = "/landmark/perform-material-detail";

    static final String CONFIRMATION_PATH = "/webservices/confirmation";
    static final String OCR_RECTIFICATION_PATH = "/webservices/ocr-rectification";
    static final String UPDATE_OCR_PATH = "/webservices/update-ocr";
    static final String SCOREBOARD_RESULT_PATH = "/webservices/scoreboard-result";
    static final String SAVE_DATA_PATH = "/webservices/save-data";
    static final String SAVE_DATA2_PATH = "/webservices/save-data2";
    static final String SAVE_DATA2_DETAIL_PATH = "/webservices/save-data2-detail";
    static final String DOCUMENT_SCANNER_PATH = "/webservices/document-scanner";
    static final String OCR_SCANNER_PATH = "/webservices/ocr-scanner";
    static final String I8_OCR_SCANNER_PATH = "/i8/ocr-scanner";
    static final String ID_SCANNER_PATH = "/webservices/id-scanner";
    static final String ID_SCANNER_DETAIL_PATH = "/webservices/id-scanner-detail";
    static final String FACE_MATCH_PATH = "/webservices/face-match";
    static final String FACE_MATCH2_PATH = "/webservices/face-match2";
    static final String FACE_CHECK_PATH = "/webservices/face-check";
    static final String SAVE_FACE_PATH = "/webservices/save-face";
    static final String SAVE_GHOST_PATH = "/webservices/save-ghost";
    static final String LIVENESS_PATH = "/webservices/liveness";

    /**
     * Per-attempt socket timeout in milliseconds: 300_000 ms is 300 seconds, or five minutes.
     */
    static final int TIMEOUT_MS = 300_000;
    /**
     * Zero Volley retries means one attempt per enqueue; any further attempts come from
     * BaseDataAccess.retryRequest and its shared counter.
     */
    static final int RETRY_COUNT = 0;
    static final int MAX_ATTEMPTS = 2;

    public Endpoints() {
    }
}
