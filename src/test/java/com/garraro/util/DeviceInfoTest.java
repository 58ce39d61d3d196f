/*
 * Pins the behaviour of the DeviceInfo static helpers. It covers date parsing and reformatting
 * with output in GMT+8, Malay month names, IC and plate patterns, and code-to-name lookups. It
 * also covers Bitmap Base64 round trips, resizing and cropping, digest encodings and JSON merging.
 * Native graphics mode makes the Bitmaps real, so sizes after decoding can be checked.
 */
package com.garraro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceInfoTest {
    @Test
    public void datesAreReformattedInTheServersZone() {
        assertEquals("2024-03-05", DeviceInfo.reformatDate("240305", "yyMMdd", "yyyy-MM-dd"));
        // Text that does not parse gives an empty string, not an exception.
        assertEquals("", DeviceInfo.reformatDate("not a date", "yyMMdd", "yyyy-MM-dd"));
        // The epoch instant is printed eight hours ahead, so the output zone is fixed at GMT+8
        // whatever the JVM's zone is.
        assertEquals("1970-01-01 08:00:00", DeviceInfo.formatDateGmt8(new Date(0), "yyyy-MM-dd HH:mm:ss"));
        assertEquals("1985-01-31", DeviceInfo.convertBirthDate("850131", "yyMMdd", "yyyy-MM-dd"));
        // Malay month names are matched without regard to case, and the month comes back as two
        // digits.
        assertEquals("08", DeviceInfo.getMonthNumber("ogos"));
        assertEquals("12 JAN 2030", DeviceInfo.extractDateText("EXP 12 JAN 2030 X"));
    }

    @Test
    public void idNumberFieldsAndNames() {
        assertTrue(DeviceInfo.isIcNumber("850131-14-5678"));
        assertFalse(DeviceInfo.isIcNumber("850131145678"));
        assertTrue(DeviceInfo.isPlateNumberPattern("5512\\-A"));
        assertFalse(DeviceInfo.isPlateNumberPattern("WXY 1234"));
        assertEquals("Foreign Born", DeviceInfo.getStateName("99"));
        assertEquals("M", DeviceInfo.getGenderFromName("LELAKI"));
        assertEquals("Malaysia", DeviceInfo.getCountryNameFromCode("mys"));
        assertEquals(4, DeviceInfo.resolveEndpointCode(0, false, "/v2"));
        assertEquals(7, DeviceInfo.mapLevelCode(9));
    }

    @Test
    public void bitmapsRoundTripAndResize() {
        Bitmap red = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        String encoded = DeviceInfo.encodeBitmapToBase64(red, 90);
        assertTrue(encoded.startsWith("data:image/jpg;base64,"));
        Bitmap decoded = DeviceInfo.decodeBase64Bitmap(encoded);
        assertEquals(400, decoded.getWidth());
        // Fitting 400 by 800 into 800 by 600 is bound by height: the scale 600/800 = 0.75 gives
        // 300 by 600.
        Bitmap fitted = DeviceInfo.scaleToFit(red, 800, 600);
        assertEquals(300, fitted.getWidth());
        assertEquals(600, fitted.getHeight());
        Bitmap cropped = DeviceInfo.cropBitmapRelative(red, 0.1, 0.2, 0.5, 0.5);
        // The cropped width is 200, half of the 400-pixel source.
        assertEquals(200, cropped.getWidth());
        assertEquals(840, DeviceInfo.decodeBase64Bitmap(DeviceInfo.scaleAndEncodeBitmap(red, 90, false)).getWidth());
    }

    @Test
    public void hashesAndJson() throws Exception {
        // Base64 of the hex digest text, as the server's signature check expects.
        assertEquals("OTAwMTUwOTgzY2QyNGZiMGQ2OTYzZjdkMjhlMTdmNzI=", DeviceInfo.md5Base64("abc"));
        // SHA-256 gives 32 bytes, but 88 Base64 characters hold 64 bytes. That matches the
        // 64-character hex text of the digest, encoded the same way as the MD5 case above.
        assertEquals(88, DeviceInfo.sha256Base64("abc").length());
        JSONObject merged = DeviceInfo.mergeJson(new JSONObject("{\"a\":\"1\",\"c\":\"3\"}"), new JSONObject("{\"a\":\"\",\"b\":\"2\"}"));
        // Keys from the second object overwrite the first even when their value is empty, so a
        // becomes empty. c keeps its place and b is added after it.
        assertEquals("{\"a\":\"\",\"c\":\"3\",\"b\":\"2\"}", merged.toString());
    }
}
