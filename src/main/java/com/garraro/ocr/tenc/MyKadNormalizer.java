package com.garraro.ocr.tenc;

import com.garraro.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/// Normalizes MyKad OCR result fields to standard formats.
public abstract class MyKadNormalizer {

    /**
     * Normalizes MyKad OCR result fields to standard formats.
     * <ul>
     *   <li>gender: normalized value</li>
     *   <li>documentNumber: split on {@code -}, its segments written to dateOfBirth</li>
     * </ul>
     *
     * @param fields result JSON
     * @return the same object with normalized fields (mutated in place)
     */
    public static JSONObject normalizeMyKadFields(JSONObject fields) {
        // A JSONException from any put is printed and swallowed, so the caller always gets the
        // same object back, possibly only partly updated.
        try {
            fields.put("gender", DeviceInfo.getGenderFromName(fields.optString("gender")));

            String docNum = fields.optString("documentNumber");

            // Only a number with at least one hyphen is split; an empty or unhyphenated number
            // leaves dateOfBirth untouched.
            if (!docNum.isEmpty() && docNum.split("-").length > 1) {
                String[] parts = docNum.split("-");
                // The first segment is parsed as yyMMdd and rewritten as yyyy-MM-dd, e.g. "900101"
                // from "900101-14-5678".
                fields.put("dateOfBirth", DeviceInfo.convertBirthDate(parts[0], "yyMMdd", "yyyy-MM-dd"));
                fields.put("placeOfBirth", DeviceInfo.getStateName(parts[1]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fields;
    }
}
