/*
 * Collects error strings, each made of a numeric code, a hyphen, then a readable message, grouped
 * by comments into client, server and gateway errors. Callers can split at the first hyphen to get
 * the code. Several messages hold one %s placeholder and must pass through String.format with one
 * argument before they are shown; the rest are complete as they stand. Codes are not in numeric
 * order and their ranges do not follow the groups, so a new entry needs a prefix checked against
 * every existing one.
 */
package com.garraro.util.models.enums;

/**
 * Grouping exists only in indentation and comments; nothing in the class ties a code to its group,
 * so lookups go by constant name.
 */
public class XErrorCode {

    // Client
        // Initialisation
        public static final String SDK_RESPONSE_LICENSE_ERROR = "301-Unable to initialise SDK License based on the inputted License.";
        /**
         * Code 300 sits after 301 here; order in this class carries no meaning, so callers should
         * compare prefixes, not positions.
         */
        public static final String SDK_RESPONSE_TOKEN_ERROR = "300-Unable to Require Access Token. Please try again later.";
        public static final String SDK_RESPONSE_NO_AUTO_FOCUS = "302-Camera Hardware has not Auto Focus Supported.";
        public static final String SDK_RESPONSE_NO_CAMERA_SUPPORT = "303-No Access to Camera is detected.";
        public static final String SDK_RESPONSE_UNKNOWN_ERROR = "304-Unknown Error in initialising SDK.";

        // Misc
        public static final String SDK_RESPONSE_CLASS_ERROR = "400-Inputted Class is not Instance of %s.";
        /**
         * Has no placeholder, unlike 400 and 401 on either side of it, so it is used as is.
         */
        public static final String SDK_RESPONSE_LICENSE_EXPIRY = "402-API Key License Expired. Please contact Garraro Admin.";
        /**
         * The %s takes the name being refused; formatting with "Hologram" yields a message
         * starting "401-No Access Granted to Hologram."
         */
        public static final String SDK_RESPONSE_NO_ACCESS = "401-No Access Granted to %s. Please contact Garraro Admin.";
        /**
         * 525 stands far outside the other client codes, so a range test on the prefix cannot be
         * used to pick out client errors.
         */
        public static final String SDK_RESPONSE_POSSIBLE_ROOT = "525-Possible Jailbreak Device.";

        // Image Capture
        public static final String SDK_RESPONSE_CAMERA_NOT_READY = "321-Camera not Ready for Image Capture. Please try again.";
        /**
         * The %s names the image kind; String.format with "Selfie" yields "306-Unable to upload
         * Selfie Image to server for processing."
         */
        public static final String SDK_RESPONSE_IMAGE_CREATION = "306-Unable to upload %s Image to server for processing.";
        /**
         * Same single-placeholder pattern as 306, under code 307.
         */
        public static final String SDK_RESPONSE_IMAGE_MISSING = "307-%s Image was not captured correctly. Please try again.";


        // OCR Result
        public static final String SDK_RESPONSE_LANDMARK_ERROR = "308-Unable to process Landmark Details from ID Card.";
        /**
         * Codes in this OCR group are 305, 308 to 311 and 323, listed out of order.
         */
        public static final String SDK_RESPONSE_SCANNER_RESULTS_ERROR = "310-Unable to process Scanning Results from SDKs.";
        public static final String SDK_RESPONSE_IC_NUMBER_MISSING = "309-Unable to capture IC Number. Please scan again.";
        public static final String SDK_RESPONSE_PRE_DEPLOY_ERROR = "305-Unable to submit initial data for text similarity.";
        public static final String SDK_RESPONSE_SAVE_DATA_ERROR = "311-Unable to commit Scanner Result to Server.";
        /**
         * 323 is placed with OCR results by the grouping comment, not by its number, which falls
         * between the image capture code 321 and the face code 325.
         */
        public static final String SDK_RESPONSE_SCORECARD_ERROR = "323-Unable pull score card results from server.";

        // Face Recognition
        public static final String SDK_RESPONSE_FACE_REFERENCE_MISSING = "312-Missing Reference Image to be compared against Selfie.";
        public static final String SDK_RESPONSE_FACE_MATCH_ERROR = "313-Unable to process Selfie Image for Face Match.";
        public static final String SDK_RESPONSE_FACE_LIVENESS_ERROR = "314-Unable to process Face Liveness.";
        public static final String SDK_RESPONSE_SAVE_FACE_ERROR = "315-Unable to commit Face Match Result to Server.";
        /**
         * 325 belongs to face recognition yet is numbered after 324 further down, another case
         * where numeric ranges do not follow the groups.
         */
        public static final String SDK_RESPONSE_FACE_LIVENESS_AUTHENTICATION_ERROR = "325-Unable to authenticate Face Liveness.";

        // Gen Sign
        public static final String SDK_RESPONSE_BARCODE_ERROR = "316-Unable to process Barcode Image.";
        /**
         * Signature and barcode failures take adjacent codes 317 and 316 with fixed messages.
         */
        public static final String SDK_RESPONSE_SIGNATURE_ERROR = "317-Unable to process Signature Image.";

        // Verify ID
        public static final String SDK_RESPONSE_VERIFY_ID_ERROR = "318-Unable to Verify ID in the Server. Please try again later.";

        // KBA
        public static final String SDK_RESPONSE_KBA_REQUEST_ERROR = "319-Unable to Request KBA from the Server. Please try again later.";
        /**
         * Verify failure uses 320, one above the request failure 319, with the same retry wording.
         */
        public static final String SDK_RESPONSE_KBA_VERIFY_ERROR = "320-Unable to Verify KBA in the Server. Please try again later.";

        // OCR Rectify
        public static final String SDK_RESPONSE_OCR_RECTIFICATION_ERROR = "322-Unable to commit OCR Rectification to Server.";

        // Verify MultiFace ID
        public static final String SDK_RESPONSE_VERIFY_MULTIFACE_ERROR = "324-Unable to Verify MultifaceID in the Server. Please try again later.";

        // OCR Result Exclusive to Malaysia SDK
        public static final String SDK_RESPONSE_MYKAD_INVALID = "419-%s";
        /**
         * 419 just above carries only %s after the hyphen, so all its message text comes from the
         * format argument; 412 and 411 here are fixed.
         */
        public static final String SDK_RESPONSE_MYKAD_VERSION_ERROR = "412-Error Processing MyKad Version Check.";
        public static final String SDK_RESPONSE_MYKAD_VERSION_UNKNOWN = "411-MyKad Type shown as unknown. Refer to Logs for further details.";

        // Hologram
        public static final String SDK_RESPONSE_HOLOGRAM_ERROR = "4101-Error Processing Hologram Image.";
        /**
         * Hologram codes have four digits, 4101 to 4107, so parsing that assumes a three-digit
         * prefix would cut "4102-" to 410; splitting at the first hyphen avoids that.
         */
        public static final String SDK_RESPONSE_POSSIBLE_OLD = "4102-The scanner detects a high probability of invalid document type detected.";
        public static final String SDK_RESPONSE_FACE_NOT_COMPARABLE = "4103-ID Card's Photo image is not clear.";
        public static final String SDK_RESPONSE_HOLOGRAM_CLOSE = "4104-App side decided to close the scanner for fail reason.";
        public static final String SDK_RESPONSE_MATERIAL_ERROR = "4105-Error Processing Material Image.";
        public static final String SDK_RESPONSE_FACE_UNABLE_COMPARE = "4106-Unable to compare ID Card's Photo Image.";
        public static final String SDK_RESPONSE_POSSIBLE_INVALID_ID = "4107-The scanner detects a high probability that the IC Number is invalid.";

        // Billing
        public static final String SDK_RESPONSE_BILLING_ERROR = "407-Unable to record %s Transaction. Please try again later.";
        /**
         * 404 has no placeholder, while 407 above needs one argument naming the transaction.
         */
        public static final String SDK_RESPONSE_RETRY_REACHED = "404-Maximum Number of Retry for this feature has been reached.";

        // OCR Result Exclusive to Singapore SDK
        public static final String SDK_RESPONSE_ID_CARD_NOT_CAPTURED = "413-Scanner unable to capture ID Card for processing.";
        /**
         * Singapore scanner codes run 413 to 416 without gaps and all have fixed messages.
         */
        public static final String SDK_RESPONSE_ID_CARD_STRUCTURE_NOT_CAPTURED = "414-Scanner unable to detect the correct structure in the ID Card.";
        public static final String SDK_RESPONSE_ID_CARD_BACK_NOT_CAPTURED = "415-Scanner unable to detect the correct structure in the back ID Card.";
        public static final String SDK_RESPONSE_ID_CARD_NOT_MATCHED = "416-Scanner has detected front & back IC Number not matched.";

    // Server
        public static final String SERVER_RESPONSE_INVALID_RECORD = "101-Invalid Record.";
        /**
         * Server codes share no single range: 101 and 500 to 505 here, 406 to 420 for Malaysia,
         * 109 and 601 to 604 below, while 407 above is a client code, so a prefix alone cannot
         * tell client from server errors.
         */
        public static final String SERVER_RESPONSE_NETWORK_FAIL = "500-Server Response is Fatal. Internal Server Error.";
        public static final String SERVER_RESPONSE_FAIL_MESSAGE = "501-Fail Response by Server. Refer to Debug Logs.";
        public static final String SERVER_RESPONSE_FAIL_JSON = "502-Decrypted Response from Server is not JSON format.";
        public static final String SERVER_REQUEST_FAIL_JSON = "503-Unable to create JSON Request. Unable to encrypt request body.";
        /**
         * 504 asks for the access token to be refreshed, while 300 above reports failure to obtain
         * one.
         */
        public static final String SERVER_ACCESS_TOKEN_EXPIRED = "504-Server Access Token has expired. Kindly refresh the Access Token.";
        public static final String SERVER_API_TIMEOUT = "505-API Call to Server timeout. Kindly retry on another time.";

        // Malaysia Specific
        public static final String SERVER_RESPONSE_HOLOGRAM_MISMATCHED = "406-Hologram Server have detected possible different MyKad submitted for this Session.";
        public static final String SERVER_RESPONSE_HOLOGRAM_EXPIRED = "408-Hologram Server Session Expired.";
        public static final String SERVER_RESPONSE_HOLOGRAM_UNKNOWN_ERROR = "409-Hologram Server Produce Unknown Error.";
        /**
         * 417 compares the hologram scan with the OCR scan, unlike 406 which compares submissions
         * within one session.
         */
        public static final String SERVER_RESPONSE_ID_CARD_HOLO_MISMATCHED = "417-Scanner has detected different MyKad used in Hologram & OCR Scanning.";
        public static final String SERVER_RESPONSE_ID_CARD_TAMPERED = "418-Scanner report high probability of tampered MyKad being detected.";
        public static final String SERVER_RESPONSE_ID_CARD_LABELLED = "420-Scanner report high probability of labelled MyKad being detected.";

        // Indonesia Specfic
        public static final String SERVER_CCRIS_TIMEOUT = "109-CCRIS Server Timeout.";

        // Multiframe Specific
        public static final String SERVER_RESPONSE_NULL_OCR = "601-Scanner produces null OCR Results";
        /**
         * Multiframe codes 601 and 602, like 603 below, end without a full stop.
         */
        public static final String SERVER_RESPONSE_MULTIFRAME_FAIL = "602-Multiframe Scanner Fail";

        // Singleframe Specific
        public static final String SERVER_RESPONSE_SINGLEFRAME_FAIL = "603-Singleframe Scanner Fail";
        /**
         * 604 is grouped with the single-frame code though it concerns model logging.
         */
        public static final String SERVER_RESPONSE_MODEL_LOG_ERROR = "604-Unable to Log the Model Details.";

    // Gateway
        // Error Code
        public static final String SERVER_RESPONSE_GATEWAY_TRANSACTION_ERROR = "701-Unable to Create Gateway Transaction";
        /**
         * Gateway codes use the 700 range, separate from every client and server code above.
         */
        public static final String SERVER_RESPONSE_GATEWAY_STATUS_ERROR = "702-Unable to check Gateway Transaction Status";

        // Error Response
        public static final String SERVER_RESPONSE_GATEWAY_CLOSE = "703-In-App Browser is closed before EKYC Session is completed";
        /**
         * Ends right after the hyphen, so the constant alone is just the code with an empty
         * message.
         */
        public static final String SERVER_RESPONSE_UNKNOWN_ERROR = "704-";

}
