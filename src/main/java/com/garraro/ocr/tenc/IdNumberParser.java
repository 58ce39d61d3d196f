/*
 * Normalizes OCR results for both sides of one ID type in place. parseFrontNumber also rewrites
 * gender and needs at least two hyphen-separated parts in documentNumber; parseBackNumber leaves
 * gender alone, reads backDocumentNumber and needs at least three parts.
 */
package com.garraro.ocr.tenc;

import com.garraro.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IdNumberParser {
    public static JSONObject parseBackNumber(JSONObject data) {
        try {
            String number = data.optString("backDocumentNumber");
            // "900115-10-1234" passes and yields dateOfBirth from 900115 and placeOfBirth from 10,
            // while "900115-10" is ignored here though the front method accepts it.
            if (!number.isEmpty() && number.split("-").length > 2) {
                String[] parts = number.split("-");
                data.put("dateOfBirth", DeviceInfo.convertBirthDate(parts[0], "yyMMdd", "yyyy-MM-dd"));
                data.put("placeOfBirth", DeviceInfo.getStateName(parts[1]));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return data;
    }

        public static JSONObject parseFrontNumber(JSONObject data) {
        try {
            String gender = data.optString("gender");
            data.put("gender", DeviceInfo.getGenderFromName(gender));

            String number = data.optString("documentNumber");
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
