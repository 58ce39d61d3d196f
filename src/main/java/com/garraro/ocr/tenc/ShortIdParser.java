/*
 * Rewrites an OCR result in place and returns it: gender is passed through getGenderFromName, and
 * a hyphenated documentNumber gives dateOfBirth from its first part read as yyMMdd and
 * placeOfBirth from its second.
 */
package com.garraro.ocr.tenc;

import com.garraro.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShortIdParser {
    public static JSONObject parseShortId(JSONObject data) {
        try {
            String gender = data.optString("gender");
            data.put("gender", DeviceInfo.getGenderFromName(gender));

            String number = data.optString("documentNumber");
            // A documentNumber that is empty or hyphen-free adds no birth fields.
            if (!number.isEmpty() && number.split("-").length > 1) {
                String[] parts = number.split("-");
                data.put("dateOfBirth", DeviceInfo.convertBirthDate(parts[0], "yyMMdd", "yyyy-MM-dd"));
                data.put("placeOfBirth", DeviceInfo.getStateName(parts[1]));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return data;
    }

}
