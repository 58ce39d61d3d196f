/*
 * Checks the card-field helpers on sample JSON. MyKadNormalizer must derive gender, birth date and
 * birth place from the document number, and the four ID parsers must agree with it. Malay and MRZ
 * dates must be rewritten to yyyy-MM-dd, with country codes turned into names. A Bitmap must be
 * cropped by FaceImageProcessor. The tests share no state; native graphics mode makes the Bitmaps
 * real, so crop sizes can be measured.
 */
package com.garraro.ocr.tenc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.Xg0;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrFieldsTest {
    @Test
    public void myKadFieldsGiveBirthDateAndPlace() throws Exception {
        String card = "{\"gender\":\"LELAKI\",\"documentNumber\":\"850131-14-5678\",\"backDocumentNumber\":\"850131-14-5678-02\"}";
        JSONObject mykad = MyKadNormalizer.normalizeMyKadFields(new JSONObject(card));
        assertEquals("M", mykad.getString("gender"));
        assertEquals("1985-01-31", mykad.getString("dateOfBirth"));
        assertEquals("Federal Territory of Kuala Lumpur", mykad.getString("placeOfBirth"));
        // Each parser gets its own new JSONObject built from the same text, so a parser that
        // changes its input cannot affect the next one. Each must give the same birth date and
        // place as the normalizer, compared as one joined string.
        for (JSONObject parsed : new JSONObject[] {IdNumberParser.parseFrontNumber(new JSONObject(card)), IdNumberParser.parseBackNumber(new JSONObject(card)),
                GenderBirthParser.parseGenderBirth(new JSONObject(card)), ShortIdParser.parseShortId(new JSONObject(card))}) {
            assertEquals(mykad.getString("dateOfBirth") + mykad.getString("placeOfBirth"), parsed.getString("dateOfBirth") + parsed.getString("placeOfBirth"));
        }
        // The same digits written without dashes must produce no dateOfBirth key at all.
        assertFalse(MyKadNormalizer.normalizeMyKadFields(new JSONObject("{\"documentNumber\":\"850131145678\"}")).has("dateOfBirth"));
    }

    @Test
    public void documentAndPassportDatesAndCountries() throws Exception {
        // The Malay month name must become a numeric month, and the raw expiration_date key must
        // be replaced by expiredDate.
        JSONObject document = IdDocumentParser.parseDocument(new JSONObject("{\"expiration_date\":\"TAMAT 12 OGOS 2030\"}"));
        assertEquals("2030-08-12", document.getString("expiredDate"));
        assertFalse(document.has("expiration_date"));
        JSONObject passport = MrzFieldNormalizer.normalizePassportFields(new JSONObject(
                "{\"document_date_of_expiration\":\"300812\",\"dob\":\"850131\",\"nationality\":\"MYS\",\"issuing_country\":\"SGP\"}"));
        assertEquals("2030-08-12", passport.getString("expiredDate"));
        assertEquals("1985-01-31", passport.getString("dateOfBirth"));
        assertEquals("Malaysia", passport.getString("nationality"));
        assertEquals("Singapore", passport.getString("issuing_country"));
    }

    @Test
    public void theLargestFaceIsCropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FaceImageProcessor faces = new FaceImageProcessor(activity);
        Bitmap card = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        // Of these three rectangles the middle one has the largest area, 200 by 250, against 60 by
        // 70 and 100 by 200. The expected 220 by 290 crop is larger than it on both sides.
        Xg0.tell(new RectF(20, 20, 80, 90), new RectF(300, 50, 500, 300), new RectF(600, 300, 700, 500));
        Bitmap face = faces.cropFace(card);
        assertEquals(220, face.getWidth());
        assertEquals(290, face.getHeight());
        // With no rectangles given, cropFace must return null instead of a bitmap.
        Xg0.tell();
        assertNull(faces.cropFace(card));
        // A picture under 147 pixels wide is padded for the detector.
        Xg0.tell(new RectF(20, 20, 100, 120));
        assertEquals(100, faces.cropFace(Bitmap.createBitmap(120, 300, Bitmap.Config.ARGB_8888)).getWidth());
    }
}
