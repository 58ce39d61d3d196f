/*
 * String keys for two Indonesian internal checks, written in lower snake case.
 */
package com.garraro.util.models.enums;

public class XInternalVariable {

    // Indonesia
    public static final String DETECTED_DOC_TYPE_CHECK = "detected_doc_type_check";
    public static final String ID_NUMBER_FORMAT_CHECK = "id_number_format_check";

}
