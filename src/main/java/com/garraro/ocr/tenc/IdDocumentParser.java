/*
 * Normalizes a front-side OCR result in place and returns it. Gender and the birth fields from a
 * hyphenated documentNumber are set the same way as in the other parsers of this package, then
 * expiration_date is rebuilt as expiredDate in yyyy-MM-dd form.
 */
package com.garraro.ocr.tenc;

import com.garraro.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IdDocumentParser {
    public static JSONObject parseDocument(JSONObject data) {
        try {
            String gender = data.optString("gender");
            data.put("gender", DeviceInfo.getGenderFromName(gender));

            String number = data.optString("documentNumber");
            if (!number.isEmpty() && number.split("-").length > 1) {
                String[] parts = number.split("-");
                data.put("dateOfBirth", DeviceInfo.convertBirthDate(parts[0], "yyMMdd", "yyyy-MM-dd"));
                data.put("placeOfBirth", DeviceInfo.getStateName(parts[1]));
            }

            // The second whitespace token of expiration_date is converted by getMonthNumber and
            // spaces become hyphens to form dd-MM-yyyy. The raw key is removed only when
            // reformatting yields a non-empty string.
            String expiredRaw = DeviceInfo.extractDateText(data.optString("expiration_date"));
            // A date with no whitespace leaves expiration_date as it was and adds no expiredDate.
            String[] dateParts = expiredRaw.split("\\s");
            if (dateParts.length > 1) {
                // replace acts on every occurrence of the token; if getMonthNumber turns Mar into
                // 03, "05 Mar 2030" becomes "05-03-2030" before reformatting.
                expiredRaw = expiredRaw.replace(dateParts[1], DeviceInfo.getMonthNumber(dateParts[1]));
                expiredRaw = expiredRaw.replace(" ", "-");
                
                String formatted = DeviceInfo.reformatDate(expiredRaw, "dd-MM-yyyy", "yyyy-MM-dd");
                if (!formatted.isEmpty()) {
                    data.put("expiredDate", formatted);
                    data.remove("expiration_date");
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return data;
    }

}
