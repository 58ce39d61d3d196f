package com.garraro.ocr.tenc;

import com.garraro.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/// Normalizes MRZ OCR result fields to standard formats.
public abstract class MrzFieldNormalizer {

    /**
     * Normalizes raw MRZ OCR result fields to standard formats.
     * <ul>
     *   <li>Converts {@code document_date_of_expiration} to {@code expiredDate} in {@code yyyy-MM-dd}</li>
     *   <li>Converts {@code dob} to {@code dateOfBirth} in {@code yyyy-MM-dd}</li>
     *   <li>Normalizes the {@code nationality} and {@code issuing_country} fields</li>
     * </ul>
     *
     * @param fields the result JSON to normalize
     * @return the same {@link JSONObject} with normalized fields
     */
    public static JSONObject normalizePassportFields(JSONObject fields) {
        // A JSONException is printed and swallowed; fields written before it stay written.
        try {
            // Each date is converted only when its raw key is present, and the raw key is then
            // removed. A second run therefore skips dates that are already converted.
            String exp = fields.optString("document_date_of_expiration");

            if (!exp.isEmpty()) {
                fields.put("expiredDate", DeviceInfo.reformatDate(exp, "yyMMdd", "yyyy-MM-dd"));
                fields.remove("document_date_of_expiration");
            }

            String birth = fields.optString("dob");

            if (!birth.isEmpty()) {
                // A six-digit yyMMdd value becomes a yyyy-MM-dd string; convertBirthDate picks the
                // century.
                fields.put("dateOfBirth", DeviceInfo.convertBirthDate(birth, "yyMMdd", "yyyy-MM-dd"));
                fields.remove("dob");
            }

            // Unlike the dates, both country fields are always rewritten; a missing key is passed
            // on as an empty string.
            fields.put("nationality", DeviceInfo.getCountryNameFromCode(fields.optString("nationality")));
            fields.put("issuing_country", DeviceInfo.getCountryNameFromCode(fields.optString("issuing_country")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fields;
    }
}
