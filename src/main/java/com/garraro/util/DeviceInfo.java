/*
 * Static helpers for an Android app: random numbers and strings, endpoint code lookups, bitmap
 * scaling, cropping and Base64 data-URI encoding, date parsing and formatting, fuzzy string
 * matching, regex checks and lookup tables, hashing, and device identifiers. Every field is a
 * constant, so the helpers share no mutable state and can be called in any order. Some helpers
 * build on others: generateRandomSequence draws from randomInRange, scaleAndEncodeBitmap hands off
 * to encodeBitmapToBase64, decodeBase64Bitmap accepts that output, getGenderFromName ranks with
 * similarityPercent, and getDeviceId returns getAndroidId.
 */
package com.garraro.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.garraro.util.models.XCountryISOCode;
import com.garraro.util.models.XMalayMonthCodes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

/**
 * Every Random, SimpleDateFormat, list and map is created inside the call that uses it, so no
 * instance of these is shared between calls or threads.
 */
public class DeviceInfo {

    //scaled image width
    public static final int imageWidthSmall = 840;
    /**
     * Used by scaleAndEncodeBitmap when isLargeSize is true; the small width of 840 is used
     * otherwise.
     */
    public static final int imageWidthLarge = 1344;
    //scaled image height
    public static final int imageHeightSmall = 530;
    /**
     * The large pair 1344x848 is exactly 1.6 times the small pair 840x530, so both target sizes
     * have the same shape and a switch between them only changes resolution.
     */
    public static final int imageHeightLarge = 848;

    /**
     * Four-digit year, then month and day, a space and a 24-hour time with seconds, all
     * zero-padded to fixed widths.
     */
    public static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static final String isoDatePattern = "yyyy-MM-dd";

    /**
     * Two-digit year first, then month and day, with no separators; the two-digit year is the case
     * convertBirthDate corrects when it parses into the future.
     */
    public static final String shortDatePattern = "yyMMdd";
    public static final String dashDatePattern = "dd-MM-yyyy";
    /**
     * MMM writes a three-letter English month abbreviation when formatted with the en-US POSIX
     * locale that every date method here passes.
     */
    public static final String spacedDatePattern = "dd MMM yyyy";
    public static final String slashDatePattern = "dd/MM/yyyy";
    /**
     * Same fields as shortDatePattern but with day first and year last; the two differ only in
     * field order.
     */
    public static final String compactDatePattern = "ddMMyy";
    /**
     * The trailing dot is part of the pattern, so text parsed with it must end in a dot as well.
     */
    public static final String dottedDatePattern = "dd.MM.yyyy.";

    /**
     * Ten digits and the 26 lowercase letters in keyboard order, 36 characters in all; no
     * uppercase letters can appear in randomAlphanumeric output.
     */
    private static final String alphanumericChars = "0123456789qwertyuiopasdfghjklzxcvbnm";
    private static final String digitChars = "0123456789";

    /*
     *   ArrayList<Integer> seqR = DeviceInfo.generateRandomSequence(2,20,50);
     */
    public static ArrayList<Integer> generateRandomSequence(int seqCount , int lowerLimit, int upperLimit) {

        // Starts at 0, so a first draw of 0 is rejected like a repeat; only a value equal to the
        // immediately preceding one is refused, and values may still recur further apart.
        int previousRand=0;
        ArrayList<Integer>seqNum=new ArrayList<Integer>();

        // Loops until seqCount values are collected; when upperLimit - lowerLimit is 1 every draw
        // equals lowerLimit, so with seqCount above 1 the loop never ends, making a range of at
        // least two values a precondition.
        while (seqNum.size()<seqCount)
        {
            // Example: with limits 20 and 50, a draw of 33 after 33 is skipped, while 33, 40, 33
            // is accepted.
            int Rand = randomInRange(lowerLimit,upperLimit);
            if (Rand==previousRand)
                continue;
            previousRand = Rand;
            seqNum.add(Rand);
        }

        return seqNum;
    }

    /*
     *   int randInt = DeviceInfo.randomInRange(20,50);
     */
    public static int randomInRange(int lowerLimit, int upperLimit) {
        Random rand = new Random();
        // nextInt(n) returns 0 to n-1, so the result lies in [lowerLimit, upperLimit) and
        // upperLimit itself is never returned; nextInt throws IllegalArgumentException when
        // upperLimit is not greater than lowerLimit.
        return lowerLimit+rand.nextInt(upperLimit-lowerLimit);
    }

    /**
     * Reports whether strB begins with strA once dashes are removed from both, ignoring case; any
     * exception, including null input, is logged and gives false.
     */
    public static boolean isFrontBackSame(String strA, String strB){

        boolean frontBackSame=false;

        try {

            strA = strA.replaceAll("-", "");
            strB = strB.replaceAll("-", "");
            // Cuts strB to strA's dash-free length so only its leading part is compared; when strB
            // is shorter this throws StringIndexOutOfBoundsException, which the catch turns into
            // false. Example: "AB-12" and "ab12-xyz" become "AB12" and "ab12", giving true.
            strB = strB.substring(0, strA.length());

            frontBackSame = strA.equalsIgnoreCase(strB);

        }catch (Exception e) {
            Log.d("GarraroLog", "isFrontBackSame: ", e);
        }

        return frontBackSame;
    }

    /**
     * Parses strDate with patternIn and writes it back with patternOut; an unparseable string
     * yields an empty result instead of throwing.
     */
    public static String reformatDate(String strDate, String patternIn, String patternOut){

        String reformatDate="";

        try {

            //create Date
            Date d = new SimpleDateFormat(patternIn, new Locale("en", "US", "POSIX")).parse(strDate);

            SimpleDateFormat newDateFormat = new SimpleDateFormat(patternOut, new Locale("en", "US", "POSIX"));
            reformatDate = newDateFormat.format(d);

        }catch (ParseException e) {

            e.printStackTrace();
        }

        // Stays "" when parsing failed, so callers must treat an empty string as an error.
        return reformatDate;
    }

    /*
     *   String randStr = DeviceInfo.randomAlphanumeric(20);
     */
    public static String randomAlphanumeric(int length) {

        Random rand=new Random();
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++)
            sb.append(alphanumericChars.charAt(rand.nextInt(alphanumericChars.length())));



        return sb.toString();
    }

    /*
     *   String randStr = DeviceInfo.randomDigits(10);
     */
    public static String randomDigits(int length) {

        Random rand=new Random();
        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++)
            sb.append(digitChars.charAt(rand.nextInt(digitChars.length())));

        return sb.toString();
    }

    /**
     * Maps a level code, a pre flag and a version string to a return code through fixed branches;
     * a level with no branch, or a version no branch names, returns 0.
     */
    public static int resolveEndpointCode(int levelCode, boolean isPre, String version) {

        int returnCode = 0;

        if (levelCode==0){

            // For level 0 the version decides before isPre: "/v2" gives 4 and "/v3" gives 5
            // whatever isPre is, and only other versions fall through to 2 or 1.
            if (version.equalsIgnoreCase("/v2"))
                returnCode=4;
            else if (version.equalsIgnoreCase("/v3"))
                returnCode=5;
            else if (isPre)
                returnCode=2;
            else
                returnCode=1;

        }else if (levelCode==1){

            // Levels 1 and 15 never read version, so only these two accept a null version; every
            // other handled level calls equalsIgnoreCase on it and would throw
            // NullPointerException.
            if (isPre)
                returnCode=2;
            else
                returnCode=1;

        }else if (levelCode==2){

            // The version checks ignore case, so "/V3" matches too. Example: level 2, "/V3", isPre
            // true returns 4; level 2 with any other version returns 11 or 10.
            if (version.equalsIgnoreCase("/v2")) {
                if (isPre)
                    returnCode = 2;
                else
                    returnCode = 9;
            }else if (version.equalsIgnoreCase("/v3")) {
                if (isPre)
                    returnCode = 4;
                else
                    returnCode = 3;
            }else {
                if (isPre)
                    returnCode = 11;
                else
                    returnCode = 10;
            }

        }else if (levelCode==5){

            // Level 5 has no fallback for versions other than "/v2" and "/v3", so those return the
            // default 0.
            if (version.equalsIgnoreCase("/v2")) {
                if (isPre)
                    returnCode = 13;
                else
                    returnCode = 12;
            }else if (version.equalsIgnoreCase("/v3")) {
                if (isPre)
                    returnCode = 7;
                else
                    returnCode = 6;
            }

        }else if (levelCode==10){

            // Levels 10, 12 and 13 ignore isPre and answer only for "/v2", returning 7, 5 and 6;
            // any other version returns 0.
            if (version.equalsIgnoreCase("/v2"))
                returnCode = 7;

        }else if (levelCode==11){

            // Level 11 also answers only for "/v2", returning 8 when isPre is set and 3 otherwise.
            if (version.equalsIgnoreCase("/v2")) {
                if (isPre)
                    returnCode = 8;
                else
                    returnCode = 3;
            }

        }else if (levelCode==12){

            if (version.equalsIgnoreCase("/v2"))
                returnCode = 5;

        }else if (levelCode==13){

            if (version.equalsIgnoreCase("/v2"))
                returnCode = 6;

        }else if (levelCode==15){

            if (isPre)
                returnCode = 11;
            else
                returnCode = 10;

        }else if (levelCode==16){

            // Level 16 returns 15 or 14 for "/v2" and 9 or 8 for "/v3", the higher number each
            // time when isPre is set.
            if (version.equalsIgnoreCase("/v2")) {
                if (isPre)
                    returnCode = 15;
                else
                    returnCode = 14;
            }
            else if (version.equalsIgnoreCase("/v3")){
                if (isPre)
                    returnCode = 9;
                else
                    returnCode = 8;
            }

        }else{
            returnCode=0;
        }

        return returnCode;
    }

    /**
     * Fixed one-to-one translation of request codes to response codes. Example: 10 gives 11, 2
     * gives 4, 0 gives 1; any code not listed, such as 1 or a negative number, gives 0.
     */
    public static int mapLevelCode(int reqCode) {

        int responseCode;

        if (reqCode ==10){

            responseCode = 11;

        }else if (reqCode ==11){

            responseCode = 12;

        }else if (reqCode ==12){

            responseCode = 13;

        }else if (reqCode ==13){

            responseCode = 14;

        }else if (reqCode ==14){

            responseCode = 15;

        }else if (reqCode ==4){

            responseCode = 6;

        }else if (reqCode ==2){

            responseCode = 4;

        }else if (reqCode ==6){

            responseCode = 8;

        }else if (reqCode ==9){

            responseCode = 7;

        }else if (reqCode ==8){

            responseCode = 9;

        }else if (reqCode ==7){

            responseCode = 10;

        }else if (reqCode ==5){

            // Two request codes map to smaller values (5 to 2, 9 to 7) and 3 maps to itself, so
            // the mapping is not a simple offset.
            responseCode = 2;

        }else if (reqCode ==3){

            responseCode = 3;

        }else if (reqCode ==0){

            responseCode = 1;

        }else{
            responseCode = 0;
        }

        return responseCode;
    }

    /**
     * True for every level except 0, 1, 2, 5, 15 and 16. Example: 10 and 11 give true, 2 gives
     * false.
     */
    public static boolean isOtherCode(int levelCode){

        return !(levelCode ==0||levelCode ==1||levelCode ==2||levelCode ==5||levelCode ==15||levelCode ==16);

    }

    /* START OF BITMAP */
    public static String scaleAndEncodeBitmap(Bitmap bitmap, int commpressQuality, boolean isLargeSize) {

        Bitmap logoBitmap = bitmap;

        int scaleWidth = isLargeSize?imageWidthLarge:imageWidthSmall;
        int scaleHeight = isLargeSize?imageHeightLarge:imageHeightSmall;

        // The filter flag true requests bilinear filtering, which smooths the result when the size
        // changes a lot.
        logoBitmap = Bitmap.createScaledBitmap(logoBitmap, scaleWidth, scaleHeight, true);

        String enscoded = encodeBitmapToBase64(logoBitmap,commpressQuality);

        return enscoded;
    }

    /**
     * Compresses to JPEG at commpressQuality, which Bitmap.compress expects in 0 to 100, and
     * prefixes the Base64 text with a data-URI header so it can be used directly as an image
     * source.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap, int commpressQuality ){

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, commpressQuality, outputStream);
        byte [] ba = outputStream.toByteArray();

        // Base64.DEFAULT breaks lines every 76 characters; removing the newlines leaves one
        // continuous string, which decodeBase64Bitmap reads with NO_WRAP.
        String encodeReplacedbase64 = "data:image/jpg;base64," + Base64.encodeToString(ba, Base64.DEFAULT).replaceAll("\\n","");

        return encodeReplacedbase64;
    }

    public static Bitmap decodeBase64Bitmap(String base64Data){

        // Removes either the JPEG or the PNG data-URI header wherever it occurs, so both the
        // output of encodeBitmapToBase64 and plain Base64 text are accepted.
        String updataWithoutHeader = base64Data.contains("data:image/jpg;base64,") || base64Data.contains("data:image/png;base64,")  ? base64Data.replace("data:image/jpg;base64,", "").replace("data:image/png;base64,", "") : base64Data;

        // Base64.decode throws IllegalArgumentException on malformed input, and
        // BitmapFactory.decodeByteArray returns null when the bytes are not an image, so callers
        // must handle both.
        byte[] decodedByte = Base64.decode(updataWithoutHeader, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Resizes the bitmap to the largest size that fits inside maxWidth by maxHeight while keeping
     * its aspect ratio; smaller sources are enlarged to touch the box.
     */
    public static Bitmap scaleToFit(Bitmap sourceBitmap, int maxWidth, int maxHeight) {

        // A zero or negative limit skips scaling and returns the source unchanged, which also
        // avoids dividing by a zero maxHeight below.
        if (maxHeight > 0 && maxWidth > 0) {
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // A box wider than the source fixes the height; otherwise the width is fixed.
            if (ratioMax > ratioBitmap) {
                // Example: a 500x1000 source (ratio 0.5) in a 400x400 box (ratio 1.0) takes this
                // branch: height 400, width 400 * 0.5 = 200.
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                // Example: a 1000x500 source (ratio 2.0) in a 400x400 box keeps width 400 and gets
                // height 400 / 2.0 = 200; the cast truncates any fraction.
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }

            // The filter flag false selects unfiltered scaling, which is faster but can look
            // jagged when the size changes a lot.
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, finalWidth, finalHeight, false);
            return sourceBitmap;
        } else {
            return sourceBitmap;
        }
    }

    /**
     * Rotates by angle degrees only when the bitmap is wider than tall; portrait and square
     * bitmaps come back as the same instance.
     */
    public static Bitmap rotateIfLandscape(Bitmap source, float angle){

        Bitmap rotatedBitmap = source;

        if (source.getWidth()>source.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);

            // Creating the bitmap from the full source area with the matrix applies the rotation;
            // a 90-degree turn of a 1000x600 bitmap gives 600x1000.
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                    matrix, true);
        }

        return rotatedBitmap;
    }

    /**
     * Crops a region given as fractions of the bitmap size, so the same fractions work at any
     * resolution.
     */
    public static Bitmap cropBitmapRelative(Bitmap bitmapOriginal, double xPos, double yPos, double widthPos, double heightPos) {

        Bitmap output = null;

        int bitmapWidth = bitmapOriginal.getWidth();
        int bitmapHeight = bitmapOriginal.getHeight();

        // Each fraction is multiplied by the matching dimension and truncated. Example: on
        // 1000x600 with 0.1, 0.2, 0.5, 0.5 the crop starts at (100, 120) and is 500x300.
        int xPosition = (int) (xPos * (double)bitmapWidth);
        int yPosition = (int) (yPos * (double)bitmapHeight);

        int width = (int) (widthPos * (double)bitmapWidth);
        int height = (int) (heightPos * (double)bitmapHeight);

        // createBitmap throws IllegalArgumentException when the region has zero width or height or
        // runs past the bitmap edge, so the fractions must keep x + width and y + height within
        // 1.0.
        output = Bitmap.createBitmap(bitmapOriginal, xPosition, yPosition, width, height);

        return output;
    }

    /**
     * Scales the bitmap, keeping its ratio, until it covers width x height, then crops the centre
     * to that size.
     */
    public static Bitmap resizeCrop(Bitmap source, int width, int height) {
        // Takes the larger of the two scale factors so both sides reach at least the target.
        // Example: a 400x200 source for 100x100 uses max(0.25, 0.5) = 0.5.
        double scale = Math.max((double) width / source.getWidth(), (double) height / source.getHeight());
        // Rounding up keeps floating-point error from leaving a side one pixel short of the
        // target; the example above scales to 200x100.
        Bitmap scaled = Bitmap.createScaledBitmap(source, (int) Math.ceil(source.getWidth() * scale),
                (int) Math.ceil(source.getHeight() * scale), true);
        // Integer halves of the excess centre the crop; in the example x = (200 - 100) / 2 = 50
        // and y = 0.
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }

    /* END OF BITMAP */

    /* START OF DATE */
    public static Date parseDate(String strDate, String patternIn){
        Date d=null;
        try {
            d = new SimpleDateFormat(patternIn, new Locale("en", "US", "POSIX")).parse(strDate);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return d;
    }

    /**
     * GMT+8 is a fixed offset with no daylight saving, so the output is always eight hours ahead
     * of UTC regardless of the device's time zone.
     */
    public static String formatDateGmt8(Date dateIn, String patternStr) {

        SimpleDateFormat sdf = new SimpleDateFormat(patternStr, new Locale("en", "US", "POSIX"));
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        sdf.setTimeZone(timeZone);

        return sdf.format(dateIn);
    }

    /**
     * Formats in UTC regardless of the device's default time zone.
     */
    public static String formatDateUtc(Date dateIn, String patternStr) {

        SimpleDateFormat sdf = new SimpleDateFormat(patternStr, new Locale("en", "US", "POSIX"));
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        sdf.setTimeZone(timeZone);

        return sdf.format(dateIn);
    }

    /**
     * Converts a date string between patterns; when the parsed date lies after now it is moved
     * back 100 years, which corrects two-digit years that the parser placed in the coming century.
     */
    public static String convertBirthDate(String original , String fromPattern , String toPattern){

        try {

            String NEW_FORMAT = toPattern;
            String OLD_FORMAT = fromPattern;

            String formattedDate;

            // One formatter is used for both parsing and formatting; applyPattern swaps its
            // pattern and keeps the en-US POSIX locale for both steps.
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, new Locale("en", "US", "POSIX"));
            sdf.applyPattern(OLD_FORMAT);

            Date date = sdf.parse(original);

            // With a yy pattern SimpleDateFormat picks the century that puts the date within 80
            // years before or 20 years after now, so a birth date can land in the future and needs
            // this shift.
            if (date.after(new Date()))
            {

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.YEAR, -100);
                date = cal.getTime();
            }

            sdf.applyPattern(NEW_FORMAT);

            formattedDate =  sdf.format(date);

            return formattedDate;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Returns the first run of two digits, whitespace, a word and four digits found anywhere in
     * the input; empty input or no match returns the input unchanged.
     */
    public static String extractDateText(String input){

        String extectedDate = input;

        if (!input.isEmpty()){
                // \w covers letters, digits and underscore, so the middle word can be a month
                // name; example: "xx 12 Word 3456 yy" yields "12 Word 3456".
                String regex = "(\\d{2}\\s\\w+\\s\\d{4})";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(input);
                if (matcher.find()) {
                    extectedDate = matcher.group();
                }

        }

        return extectedDate;
    }

    /* END OF DATE */

    /* START OF STRING */
    public static String readAssetFile(String filename, Context context) {

        String fileContent="";

        try {
            InputStream is = context.getAssets().open(filename);

            // available() is taken as the whole file size and read() is called once, so the buffer
            // length fixes how much of the asset is kept.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // new String without a charset uses the platform default, which on Android is UTF-8.
            fileContent = new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();

        }

        return  fileContent;

    }

    /**
     * Despite its name the result is the edit distance as a percentage of the longer string: 0 for
     * strings equal ignoring case, 100 when every character differs. Example: "kitten" and
     * "sitting" differ by 3 edits out of 7 characters, about 42.86.
     */
    public static float similarityPercent(String a, String b) {

        float percent = 0;

        String source = a.toLowerCase(), dest = b.toLowerCase();
        int maxDistance = Math.max(source.length(), dest.length());

        // Levenshtein distance as a percentage of the longer string's length
        int[] costs = new int[dest.length() + 1];

        // costs[j] starts as the distance from an empty source prefix to the first j characters of
        // dest, which is j insertions.
        for (int v = 0; v < costs.length; v++)
            costs[v] = v;

        for (int i = 1; i <= source.length(); i++) {
            // One row is kept and overwritten per source character; costs[0] is the cost of
            // deleting all i characters read so far.
            costs[0] = i;
            // nw holds the diagonal value, the previous row's entry at j - 1, which costs[j - 1]
            // no longer holds once updated.
            int nw = i - 1;

            for (int j = 1; j <= dest.length(); j++) {
                // The new cell is the cheapest of a deletion or insertion (one more than the cell
                // above or to the left) and a substitution or match (nw, plus one when the
                // characters differ).
                int cj = Math.min(1 + Math.min(costs[j], costs[j - 1]), source.charAt(i - 1) == dest.charAt(j - 1) ? nw : nw + 1);
                nw = costs[j];
                costs[j] = cj;
            }
        }

        int minDistance = costs[dest.length()];

        // When both strings are empty maxDistance is 0 and 0f / 0 gives NaN rather than throwing.
        percent = ((float)minDistance/maxDistance)*100;

        return percent;

    }

    /**
     * Returns the name unchanged when it contains any match of the pattern, otherwise an empty
     * string; nothing is cut from the name.
     */
    public static String filterName(String name) {

        String filteredStr ="";
        String cleanName = name;

        if(!cleanName.isEmpty()) {

            // find() searches anywhere, and a single uppercase letter already satisfies the
            // pattern, so "Ali" is returned as is while all-lowercase "ali" gives "".
            Pattern p = Pattern.compile("([A-Z]+\\.? ?)+( ?\\([A-Z]+\\))?");
            Matcher m = p.matcher(cleanName);

            if (m.find()) {
                filteredStr = name;
            }
        }

        return filteredStr;

    }

    /**
     * Finds a five-digit postcode followed by a space and an uppercase city, returning them as a
     * two-element array, or null when the input is empty or nothing matches.
     */
    public static String[] parsePostcodeAndCity(String addInfo) {

        String[] stringArray = null;

        if(!addInfo.isEmpty()) {

            // The city part is repeated uppercase words or digit groups, each optionally followed
            // by ". WORD" and a space, then an optional "(WORD)". Example: "50450 KUALA LUMPUR"
            // gives {"50450", "KUALA LUMPUR"}.
            String pattern = "(\\d{5}) ((([A-Z]+|\\d+)(\\. ?[A-Z]+)? ?)+(\\([A-Z]+\\))?)";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(addInfo);

            if(m.find()){

                String postcode = m.group(1);
                // The city group can end with a space when lowercase or other unmatched text
                // follows, because each repeated word may take its trailing space.
                String city = m.group(2);

                stringArray = new String[2];
                stringArray[0] = postcode;
                stringArray[1] = city;


            }
        }

        return stringArray;

    }

    /**
     * The three overloads give the same text; Java picks the most specific one at compile time, so
     * a VolleyError argument binds here and other exceptions bind to the Exception version.
     */
    public static String getStackTraceString(VolleyError e){

        String stackStr = "";

        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // Printing into a PrintWriter over a StringWriter captures the stack trace as text
            // instead of sending it to standard error.
            e.printStackTrace(printWriter);

            stackStr = writer.toString();
            writer.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return stackStr;
    }

    /**
     * Accepts any Throwable, including Errors, which the Exception overload cannot take.
     */
    public static String getStackTraceString(Throwable e){

        String stackStr = "";

        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);

            stackStr = writer.toString();
            writer.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return stackStr;
    }

    public static String getStackTraceString(Exception e){

        String stackStr = "";

        try {

            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);

            stackStr = writer.toString();
            writer.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return stackStr;
    }

    /**
     * Builds a new object holding all keys of jsonValues and then all keys of jsonEmptyObject; on
     * a duplicate key the second object's value replaces the first. Example: {"a":1,"b":2} with
     * {"b":3} gives {"a":1,"b":3}.
     */
    public static JSONObject mergeJson(JSONObject jsonValues, JSONObject jsonEmptyObject) throws JSONException {

        JSONObject updatedObject = new JSONObject();

        Iterator<String> firstJsonIterator = jsonValues.keys();

        while (firstJsonIterator.hasNext()) {
            String key = firstJsonIterator.next();
            updatedObject.put(key, jsonValues.get(key));
        }

        // This copy runs second on purpose so its values win; swapping the loops would make
        // jsonValues take precedence.
        Iterator<String> secondJsonIterator = jsonEmptyObject.keys();
        while (secondJsonIterator.hasNext()) {
            String key = secondJsonIterator.next();
            updatedObject.put(key, jsonEmptyObject.get(key));
        }

        return updatedObject;

    }

    /**
     * Finds the name for a three-letter code by a case-insensitive search of alpha-3 codes; an
     * unknown code comes back in upper case. Example: "mys" gives "Malaysia", while "abc" gives
     * "ABC".
     */
    public static String getCountryNameFromCode(String countryCode){

        String countryName = countryCode.toUpperCase();

        // The list is rebuilt on every call, and only the alpha-3 code and name are read here; the
        // two-letter and numeric fields are carried but unused by this method.
        List<XCountryISOCode> countryList = new ArrayList<XCountryISOCode>();

        countryList.add(new XCountryISOCode("Afghanistan", "AF", "AFG", "004"));

        countryList.add(new XCountryISOCode("Aland Islands", "AX", "ALA", "248"));

        countryList.add(new XCountryISOCode("Albania", "AL", "ALB", "008"));

        countryList.add(new XCountryISOCode("Algeria", "DZ", "DZA", "012"));

        countryList.add(new XCountryISOCode("American Samoa", "AS", "ASM", "016"));

        countryList.add(new XCountryISOCode("Andorra", "AD", "AND", "020"));

        countryList.add(new XCountryISOCode("Angola", "AO", "AGO", "024"));

        countryList.add(new XCountryISOCode("Anguilla", "AI", "AIA", "660"));

        countryList.add(new XCountryISOCode("Antarctica", "AQ", "ATA", "010"));

        countryList.add(new XCountryISOCode("Antigua and Barbuda", "AG", "ATG", "028"));

        countryList.add(new XCountryISOCode("Argentina", "AR", "ARG", "032"));

        countryList.add(new XCountryISOCode("Armenia", "AM", "ARM", "051"));

        countryList.add(new XCountryISOCode("Aruba", "AW", "ABW", "533"));

        countryList.add(new XCountryISOCode("Australia", "AU", "AUS", "036"));

        countryList.add(new XCountryISOCode("Austria", "AT", "AUT", "040"));

        countryList.add(new XCountryISOCode("Azerbaijan", "AZ", "AZE", "031"));

        countryList.add(new XCountryISOCode("Bahamas", "BS", "BHS", "044"));

        countryList.add(new XCountryISOCode("Bahrain", "BH", "BHR", "048"));

        countryList.add(new XCountryISOCode("Bangladesh", "BD", "BGD", "050"));

        countryList.add(new XCountryISOCode("Barbados", "BB", "BRB", "052"));

        countryList.add(new XCountryISOCode("Belarus", "BY", "BLR", "112"));

        countryList.add(new XCountryISOCode("Belgium", "BE", "BEL", "056"));

        countryList.add(new XCountryISOCode("Belize", "BZ", "BLZ", "084"));

        countryList.add(new XCountryISOCode("Benin", "BJ", "BEN", "204"));

        countryList.add(new XCountryISOCode("Bermuda", "BM", "BMU", "060"));

        countryList.add(new XCountryISOCode("Bhutan", "BT", "BTN", "064"));

        countryList.add(new XCountryISOCode("Bolivia", "BO", "BOL", "068"));

        countryList.add(new XCountryISOCode("Bosnia and Herzegovina", "BA", "BIH", "070"));

        countryList.add(new XCountryISOCode("Botswana", "BW", "BWA", "072"));

        countryList.add(new XCountryISOCode("Bouvet Island", "BV", "BVT", "074"));

        countryList.add(new XCountryISOCode("Brazil", "BR", "BRA", "076"));

        countryList.add(new XCountryISOCode("British Virgin Islands", "VG", "VGB", "092"));

        countryList.add(new XCountryISOCode("British Indian Ocean Territory", "IO", "IOT", "086"));

        countryList.add(new XCountryISOCode("Brunei Darussalam", "BN", "BRN", "096"));

        countryList.add(new XCountryISOCode("Bulgaria", "BG", "BGR", "100"));

        countryList.add(new XCountryISOCode("Burkina Faso", "BF", "BFA", "854"));

        countryList.add(new XCountryISOCode("Burundi", "BI", "BDI", "108"));

        countryList.add(new XCountryISOCode("Cambodia", "KH", "KHM", "116"));

        countryList.add(new XCountryISOCode("Cameroon", "CM", "CMR", "120"));

        countryList.add(new XCountryISOCode("Canada", "CA", "CAN", "124"));

        countryList.add(new XCountryISOCode("Cape Verde", "CV", "CPV", "132"));

        countryList.add(new XCountryISOCode("Cayman Islands", "KY", "CYM", "136"));

        countryList.add(new XCountryISOCode("Central African Republic", "CF", "CAF", "140"));

        countryList.add(new XCountryISOCode("Chad", "TD", "TCD", "148"));

        countryList.add(new XCountryISOCode("Chile", "CL", "CHL", "152"));

        countryList.add(new XCountryISOCode("China", "CN", "CHN", "156"));

        countryList.add(new XCountryISOCode("Hong Kong, SAR China", "HK", "HKG", "344"));

        countryList.add(new XCountryISOCode("Macao, SAR China", "MO", "MAC", "446"));

        countryList.add(new XCountryISOCode("Christmas Island", "CX", "CXR", "162"));

        countryList.add(new XCountryISOCode("Cocos (Keeling) Islands", "CC", "CCK", "166"));

        countryList.add(new XCountryISOCode("Colombia", "CO", "COL", "170"));

        countryList.add(new XCountryISOCode("Comoros", "KM", "COM", "174"));

        countryList.add(new XCountryISOCode("Congo (Brazzaville)", "CG", "COG", "178"));

        countryList.add(new XCountryISOCode("Congo, (Kinshasa)", "CD", "COD", "180"));

        countryList.add(new XCountryISOCode("Cook Islands", "CK", "COK", "184"));

        countryList.add(new XCountryISOCode("Costa Rica", "CR", "CRI", "188"));

        countryList.add(new XCountryISOCode("Côte d'Ivoire", "CI", "CIV", "384"));

        countryList.add(new XCountryISOCode("Croatia", "HR", "HRV", "191"));

        countryList.add(new XCountryISOCode("Cuba", "CU", "CUB", "192"));

        countryList.add(new XCountryISOCode("Cyprus", "CY", "CYP", "196"));

        countryList.add(new XCountryISOCode("Czech Republic", "CZ", "CZE", "203"));

        countryList.add(new XCountryISOCode("Denmark", "DK", "DNK", "208"));

        countryList.add(new XCountryISOCode("Djibouti", "DJ", "DJI", "262"));

        countryList.add(new XCountryISOCode("Dominica", "DM", "DMA", "212"));

        countryList.add(new XCountryISOCode("Dominican Republic", "DO", "DOM", "214"));

        countryList.add(new XCountryISOCode("Ecuador", "EC", "ECU", "218"));

        countryList.add(new XCountryISOCode("Egypt", "EG", "EGY", "818"));

        countryList.add(new XCountryISOCode("El Salvador", "SV", "SLV", "222"));

        countryList.add(new XCountryISOCode("Equatorial Guinea", "GQ", "GNQ", "226"));

        countryList.add(new XCountryISOCode("Eritrea", "ER", "ERI", "232"));

        countryList.add(new XCountryISOCode("Estonia", "EE", "EST", "233"));

        countryList.add(new XCountryISOCode("Ethiopia", "ET", "ETH", "231"));

        countryList.add(new XCountryISOCode("Falkland Islands (Malvinas)", "FK", "FLK", "238"));

        countryList.add(new XCountryISOCode("Faroe Islands", "FO", "FRO", "234"));

        countryList.add(new XCountryISOCode("Fiji", "FJ", "FJI", "242"));

        countryList.add(new XCountryISOCode("Finland", "FI", "FIN", "246"));

        countryList.add(new XCountryISOCode("France", "FR", "FRA", "250"));

        countryList.add(new XCountryISOCode("French Guiana", "GF", "GUF", "254"));

        countryList.add(new XCountryISOCode("French Polynesia", "PF", "PYF", "258"));

        countryList.add(new XCountryISOCode("French Southern Territories", "TF", "ATF", "260"));

        countryList.add(new XCountryISOCode("Gabon", "GA", "GAB", "266"));

        countryList.add(new XCountryISOCode("Gambia", "GM", "GMB", "270"));

        countryList.add(new XCountryISOCode("Georgia", "GE", "GEO", "268"));

        countryList.add(new XCountryISOCode("Germany", "DE", "DEU", "276"));

        countryList.add(new XCountryISOCode("Ghana", "GH", "GHA", "288"));

        countryList.add(new XCountryISOCode("Gibraltar", "GI", "GIB", "292"));

        countryList.add(new XCountryISOCode("Greece", "GR", "GRC", "300"));

        countryList.add(new XCountryISOCode("Greenland", "GL", "GRL", "304"));

        countryList.add(new XCountryISOCode("Grenada", "GD", "GRD", "308"));

        countryList.add(new XCountryISOCode("Guadeloupe", "GP", "GLP", "312"));

        countryList.add(new XCountryISOCode("Guam", "GU", "GUM", "316"));

        countryList.add(new XCountryISOCode("Guatemala", "GT", "GTM", "320"));

        countryList.add(new XCountryISOCode("Guernsey", "GG", "GGY", "831"));

        countryList.add(new XCountryISOCode("Guinea", "GN", "GIN", "324"));

        countryList.add(new XCountryISOCode("Guinea-Bissau", "GW", "GNB", "624"));

        countryList.add(new XCountryISOCode("Guyana", "GY", "GUY", "328"));

        countryList.add(new XCountryISOCode("Haiti", "HT", "HTI", "332"));

        countryList.add(new XCountryISOCode("Heard and Mcdonald Islands", "HM", "HMD", "334"));

        countryList.add(new XCountryISOCode("Holy See (Vatican City State)", "VA", "VAT", "336"));

        countryList.add(new XCountryISOCode("Honduras", "HN", "HND", "340"));

        countryList.add(new XCountryISOCode("Hungary", "HU", "HUN", "348"));

        countryList.add(new XCountryISOCode("Iceland", "IS", "ISL", "352"));

        countryList.add(new XCountryISOCode("India", "IN", "IND", "356"));

        countryList.add(new XCountryISOCode("Indonesia", "ID", "IDN", "360"));

        countryList.add(new XCountryISOCode("Iran, Islamic Republic of", "IR", "IRN", "364"));

        countryList.add(new XCountryISOCode("Iraq", "IQ", "IRQ", "368"));

        countryList.add(new XCountryISOCode("Ireland", "IE", "IRL", "372"));

        countryList.add(new XCountryISOCode("Isle of Man", "IM", "IMN", "833"));

        countryList.add(new XCountryISOCode("Israel", "IL", "ISR", "376"));

        countryList.add(new XCountryISOCode("Italy", "IT", "ITA", "380"));

        countryList.add(new XCountryISOCode("Jamaica", "JM", "JAM", "388"));

        countryList.add(new XCountryISOCode("Japan", "JP", "JPN", "392"));

        countryList.add(new XCountryISOCode("Jersey", "JE", "JEY", "832"));

        countryList.add(new XCountryISOCode("Jordan", "JO", "JOR", "400"));

        countryList.add(new XCountryISOCode("Kazakhstan", "KZ", "KAZ", "398"));

        countryList.add(new XCountryISOCode("Kenya", "KE", "KEN", "404"));

        countryList.add(new XCountryISOCode("Kiribati", "KI", "KIR", "296"));

        countryList.add(new XCountryISOCode("Korea (North)", "KP", "PRK", "408"));

        countryList.add(new XCountryISOCode("Korea (South)", "KR", "KOR", "410"));

        countryList.add(new XCountryISOCode("Kuwait", "KW", "KWT", "414"));

        countryList.add(new XCountryISOCode("Kyrgyzstan", "KG", "KGZ", "417"));

        countryList.add(new XCountryISOCode("Lao PDR", "LA", "LAO", "418"));

        countryList.add(new XCountryISOCode("Latvia", "LV", "LVA", "428"));

        countryList.add(new XCountryISOCode("Lebanon", "LB", "LBN", "422"));

        countryList.add(new XCountryISOCode("Lesotho", "LS", "LSO", "426"));

        countryList.add(new XCountryISOCode("Liberia", "LR", "LBR", "430"));

        countryList.add(new XCountryISOCode("Libya", "LY", "LBY", "434"));

        countryList.add(new XCountryISOCode("Liechtenstein", "LI", "LIE", "438"));

        countryList.add(new XCountryISOCode("Lithuania", "LT", "LTU", "440"));

        countryList.add(new XCountryISOCode("Luxembourg", "LU", "LUX", "442"));

        countryList.add(new XCountryISOCode("Macedonia, Republic of", "MK", "MKD", "807"));

        countryList.add(new XCountryISOCode("Madagascar", "MG", "MDG", "450"));

        countryList.add(new XCountryISOCode("Malawi", "MW", "MWI", "454"));

        countryList.add(new XCountryISOCode("Malaysia", "MY", "MYS", "458"));

        countryList.add(new XCountryISOCode("Maldives", "MV", "MDV", "462"));

        countryList.add(new XCountryISOCode("Mali", "ML", "MLI", "466"));

        countryList.add(new XCountryISOCode("Malta", "MT", "MLT", "470"));

        countryList.add(new XCountryISOCode("Marshall Islands", "MH", "MHL", "584"));

        countryList.add(new XCountryISOCode("Martinique", "MQ", "MTQ", "474"));

        countryList.add(new XCountryISOCode("Mauritania", "MR", "MRT", "478"));

        countryList.add(new XCountryISOCode("Mauritius", "MU", "MUS", "480"));

        countryList.add(new XCountryISOCode("Mayotte", "YT", "MYT", "175"));

        countryList.add(new XCountryISOCode("Mexico", "MX", "MEX", "484"));

        countryList.add(new XCountryISOCode("Micronesia, Federated States of", "FM", "FSM", "583"));

        countryList.add(new XCountryISOCode("Moldova", "MD", "MDA", "498"));

        countryList.add(new XCountryISOCode("Monaco", "MC", "MCO", "492"));

        countryList.add(new XCountryISOCode("Mongolia", "MN", "MNG", "496"));

        countryList.add(new XCountryISOCode("Montenegro", "ME", "MNE", "499"));

        countryList.add(new XCountryISOCode("Montserrat", "MS", "MSR", "500"));

        countryList.add(new XCountryISOCode("Morocco", "MA", "MAR", "504"));

        countryList.add(new XCountryISOCode("Mozambique", "MZ", "MOZ", "508"));

        countryList.add(new XCountryISOCode("Myanmar", "MM", "MMR", "104"));

        countryList.add(new XCountryISOCode("Namibia", "NA", "NAM", "516"));

        countryList.add(new XCountryISOCode("Nauru", "NR", "NRU", "520"));

        countryList.add(new XCountryISOCode("Nepal", "NP", "NPL", "524"));

        countryList.add(new XCountryISOCode("Netherlands", "NL", "NLD", "528"));

        countryList.add(new XCountryISOCode("Netherlands Antilles", "AN", "ANT", "530"));

        countryList.add(new XCountryISOCode("New Caledonia", "NC", "NCL", "540"));

        countryList.add(new XCountryISOCode("New Zealand", "NZ", "NZL", "554"));

        countryList.add(new XCountryISOCode("Nicaragua", "NI", "NIC", "558"));

        countryList.add(new XCountryISOCode("Niger", "NE", "NER", "562"));

        countryList.add(new XCountryISOCode("Nigeria", "NG", "NGA", "566"));

        countryList.add(new XCountryISOCode("Niue", "NU", "NIU", "570"));

        countryList.add(new XCountryISOCode("Norfolk Island", "NF", "NFK", "574"));

        countryList.add(new XCountryISOCode("Northern Mariana Islands", "MP", "MNP", "580"));

        countryList.add(new XCountryISOCode("Norway", "NO", "NOR", "578"));

        countryList.add(new XCountryISOCode("Oman", "OM", "OMN", "512"));

        countryList.add(new XCountryISOCode("Pakistan", "PK", "PAK", "586"));

        countryList.add(new XCountryISOCode("Palau", "PW", "PLW", "585"));

        countryList.add(new XCountryISOCode("Palestinian Territory", "PS", "PSE", "275"));

        countryList.add(new XCountryISOCode("Panama", "PA", "PAN", "591"));

        countryList.add(new XCountryISOCode("Papua New Guinea", "PG", "PNG", "598"));

        countryList.add(new XCountryISOCode("Paraguay", "PY", "PRY", "600"));

        countryList.add(new XCountryISOCode("Peru", "PE", "PER", "604"));

        countryList.add(new XCountryISOCode("Philippines", "PH", "PHL", "608"));

        countryList.add(new XCountryISOCode("Pitcairn", "PN", "PCN", "612"));

        countryList.add(new XCountryISOCode("Poland", "PL", "POL", "616"));

        countryList.add(new XCountryISOCode("Portugal", "PT", "PRT", "620"));

        countryList.add(new XCountryISOCode("Puerto Rico", "PR", "PRI", "630"));

        countryList.add(new XCountryISOCode("Qatar", "QA", "QAT", "634"));

        countryList.add(new XCountryISOCode("Réunion", "RE", "REU", "638"));

        countryList.add(new XCountryISOCode("Romania", "RO", "ROU", "642"));

        countryList.add(new XCountryISOCode("Russian Federation", "RU", "RUS", "643"));

        countryList.add(new XCountryISOCode("Rwanda", "RW", "RWA", "646"));

        countryList.add(new XCountryISOCode("Saint-Barthélemy", "BL", "BLM", "652"));

        countryList.add(new XCountryISOCode("Saint Helena", "SH", "SHN", "654"));

        countryList.add(new XCountryISOCode("Saint Kitts and Nevis", "KN", "KNA", "659"));

        countryList.add(new XCountryISOCode("Saint Lucia", "LC", "LCA", "662"));

        countryList.add(new XCountryISOCode("Saint-Martin (French part)", "MF", "MAF", "663"));

        countryList.add(new XCountryISOCode("Saint Pierre and Miquelon", "PM", "SPM", "666"));

        countryList.add(new XCountryISOCode("Saint Vincent and Grenadines", "VC", "VCT", "670"));

        countryList.add(new XCountryISOCode("Samoa", "WS", "WSM", "882"));

        countryList.add(new XCountryISOCode("San Marino", "SM", "SMR", "674"));

        countryList.add(new XCountryISOCode("Sao Tome and Principe", "ST", "STP", "678"));

        countryList.add(new XCountryISOCode("Saudi Arabia", "SA", "SAU", "682"));

        countryList.add(new XCountryISOCode("Senegal", "SN", "SEN", "686"));

        countryList.add(new XCountryISOCode("Serbia", "RS", "SRB", "688"));

        countryList.add(new XCountryISOCode("Seychelles", "SC", "SYC", "690"));

        countryList.add(new XCountryISOCode("Sierra Leone", "SL", "SLE", "694"));

        countryList.add(new XCountryISOCode("Singapore", "SG", "SGP", "702"));

        countryList.add(new XCountryISOCode("Slovakia", "SK", "SVK", "703"));

        countryList.add(new XCountryISOCode("Slovenia", "SI", "SVN", "705"));

        countryList.add(new XCountryISOCode("Solomon Islands", "SB", "SLB", "090"));

        countryList.add(new XCountryISOCode("Somalia", "SO", "SOM", "706"));

        countryList.add(new XCountryISOCode("South Africa", "ZA", "ZAF", "710"));

        countryList.add(new XCountryISOCode("South Georgia and the South Sandwich Islands", "GS", "SGS", "239"));

        countryList.add(new XCountryISOCode("South Sudan", "SS", "SSD", "728"));

        countryList.add(new XCountryISOCode("Spain", "ES", "ESP", "724"));

        countryList.add(new XCountryISOCode("Sri Lanka", "LK", "LKA", "144"));

        countryList.add(new XCountryISOCode("Sudan", "SD", "SDN", "736"));

        countryList.add(new XCountryISOCode("Suriname", "SR", "SUR", "740"));

        countryList.add(new XCountryISOCode("Svalbard and Jan Mayen Islands", "SJ", "SJM", "744"));

        countryList.add(new XCountryISOCode("Swaziland", "SZ", "SWZ", "748"));

        countryList.add(new XCountryISOCode("Sweden", "SE", "SWE", "752"));

        countryList.add(new XCountryISOCode("Switzerland", "CH", "CHE", "756"));

        countryList.add(new XCountryISOCode("Syrian Arab Republic (Syria)", "SY", "SYR", "760"));

        countryList.add(new XCountryISOCode("Taiwan, Republic of China", "TW", "TWN", "158"));

        countryList.add(new XCountryISOCode("Tajikistan", "TJ", "TJK", "762"));

        countryList.add(new XCountryISOCode("Tanzania, United Republic of", "TZ", "TZA", "834"));

        countryList.add(new XCountryISOCode("Thailand", "TH", "THA", "764"));

        countryList.add(new XCountryISOCode("Timor-Leste", "TL", "TLS", "626"));

        countryList.add(new XCountryISOCode("Togo", "TG", "TGO", "768"));

        countryList.add(new XCountryISOCode("Tokelau", "TK", "TKL", "772"));

        countryList.add(new XCountryISOCode("Tonga", "TO", "TON", "776"));

        countryList.add(new XCountryISOCode("Trinidad and Tobago", "TT", "TTO", "780"));

        countryList.add(new XCountryISOCode("Tunisia", "TN", "TUN", "788"));

        countryList.add(new XCountryISOCode("Turkey", "TR", "TUR", "792"));

        countryList.add(new XCountryISOCode("Turkmenistan", "TM", "TKM", "795"));

        countryList.add(new XCountryISOCode("Turks and Caicos Islands", "TC", "TCA", "796"));

        countryList.add(new XCountryISOCode("Tuvalu", "TV", "TUV", "798"));

        countryList.add(new XCountryISOCode("Uganda", "UG", "UGA", "800"));

        countryList.add(new XCountryISOCode("Ukraine", "UA", "UKR", "804"));

        countryList.add(new XCountryISOCode("United Arab Emirates", "AE", "ARE", "784"));

        countryList.add(new XCountryISOCode("United Kingdom", "GB", "GBR", "826"));

        countryList.add(new XCountryISOCode("United States of America", "US", "USA", "840"));

        countryList.add(new XCountryISOCode("US Minor Outlying Islands", "UM", "UMI", "581"));

        countryList.add(new XCountryISOCode("Uruguay", "UY", "URY", "858"));

        countryList.add(new XCountryISOCode("Uzbekistan", "UZ", "UZB", "860"));

        countryList.add(new XCountryISOCode("Vanuatu", "VU", "VUT", "548"));

        countryList.add(new XCountryISOCode("Venezuela (Bolivarian Republic)", "VE", "VEN", "862"));

        countryList.add(new XCountryISOCode("Viet Nam", "VN", "VNM", "704"));

        countryList.add(new XCountryISOCode("Virgin Islands, US", "VI", "VIR", "850"));

        countryList.add(new XCountryISOCode("Wallis and Futuna Islands", "WF", "WLF", "876"));

        countryList.add(new XCountryISOCode("Western Sahara", "EH", "ESH", "732"));

        countryList.add(new XCountryISOCode("Yemen", "YE", "YEM", "887"));

        countryList.add(new XCountryISOCode("Zambia", "ZM", "ZMB", "894"));

        countryList.add(new XCountryISOCode("Zimbabwe", "ZW", "ZWE", "716"));

        // Entries from here on are extra three-letter codes beyond the country list, including one
        // padded with '<' fillers; they match the same way and several share a two-letter code,
        // which does not matter since only alpha-3 is compared.
        countryList.add(new XCountryISOCode("Germany", "D<", "D<<", "276"));

        countryList.add(new XCountryISOCode("European Union", "EU", "EUE", ""));

        countryList.add(new XCountryISOCode("British Overseas Territories Citizen", "GB", "GBD", ""));

        countryList.add(new XCountryISOCode("British National (Overseas)", "GB", "GBN", ""));

        countryList.add(new XCountryISOCode("British Overseas Citizen", "GB", "GBO", ""));

        countryList.add(new XCountryISOCode("British Protected Person", "GB", "GBP", ""));

        countryList.add(new XCountryISOCode("British Subject", "GB", "GBS", ""));

        countryList.add(new XCountryISOCode("Specialized Agency of the United Nations", "UN", "UNA", ""));

        countryList.add(new XCountryISOCode("United Nations Interim Administration Mission in Kosovo", "UN", "UNK", ""));

        countryList.add(new XCountryISOCode("United Nations organization", "UN", "UNO", ""));

        countryList.add(new XCountryISOCode("African Development Bank", "XB", "XBA", ""));

        countryList.add(new XCountryISOCode("African Export–Import Bank", "XI", "XIM", ""));

        countryList.add(new XCountryISOCode("Caribbean Community", "XC", "XCC", ""));

        countryList.add(new XCountryISOCode("Common Market for Eastern and Southern Africa", "XC", "XCO", ""));

        countryList.add(new XCountryISOCode("Economic Community of West African States", "XE", "XEC", ""));

        countryList.add(new XCountryISOCode("International Criminal Police Organization", "XP", "XPO", ""));

        countryList.add(new XCountryISOCode("Sovereign Military Order of Malta", "XO", "XOM", ""));

        countryList.add(new XCountryISOCode("Stateless person", "XX", "XXA", ""));

        countryList.add(new XCountryISOCode("Refugee", "XX", "XXB", ""));

        // Two entries share the name "Refugee" but have different alpha-3 codes, so both codes
        // resolve to the same name.
        countryList.add(new XCountryISOCode("Refugee", "XX", "XXC", ""));

        countryList.add(new XCountryISOCode("Unspecified nationality", "XX", "XXX", ""));

        // The search stops at the first match, so if two entries ever shared an alpha-3 code only
        // the earlier one could be returned.
        for(XCountryISOCode country: countryList){

            if (countryCode.equalsIgnoreCase(country.getAlpha3())){

                countryName = country.getCountryName();

                break;
            }

        }
        return countryName;
    }

    /**
     * Chooses "M" or "F" by which of the words "lelaki" and "perempuan" the input is closer to,
     * using similarityPercent, where a lower value means more similar.
     */
    public static String getGenderFromName(String name){

        String genderValue = "F";

        // Null, empty or whitespace-only input returns "F" without any comparison.
        if (!(name !=null &&  !name.trim().isEmpty())) {

            return genderValue;

        }else{

            String maleName = "lelaki";
            String femaleName = "perempuan";
            String cleanName = name.trim().toLowerCase();
            float maleScore = similarityPercent(maleName, cleanName);
            float femaleScore = similarityPercent(femaleName, cleanName);

            // A tie goes to "F". Example: "LELAKI" scores 0 against "lelaki" and a positive value
            // against "perempuan", so it returns "M".
            if(maleScore<femaleScore)
                genderValue = "M";
            else
                genderValue = "F";

        }

        return  genderValue;
    }

    /**
     * Turns a Malay month name, long or short, into its two-digit number, ignoring case; unmatched
     * input is returned unchanged. Example: "Ogos" gives "08" and both "Sept" and "September" give
     * "09".
     */
    public static String getMonthNumber(String strDate){

        String monthNo = strDate;

        List<XMalayMonthCodes> monthList = new ArrayList<XMalayMonthCodes>();

        monthList.add(new XMalayMonthCodes("01", "Januari", "Jan"));

        monthList.add(new XMalayMonthCodes("02", "Februari", "Feb"));

        monthList.add(new XMalayMonthCodes("03", "Mac", "Mac"));

        monthList.add(new XMalayMonthCodes("04", "April", "Apr"));

        monthList.add(new XMalayMonthCodes("05", "Mei", "Mei"));

        monthList.add(new XMalayMonthCodes("06", "Jun", "Jun"));

        monthList.add(new XMalayMonthCodes("07", "Julai", "Jul"));

        monthList.add(new XMalayMonthCodes("08", "Ogos", "Ogos"));

        monthList.add(new XMalayMonthCodes("09", "September", "Sept"));

        monthList.add(new XMalayMonthCodes("10", "Oktober", "Okt"));

        monthList.add(new XMalayMonthCodes("11", "November", "Nov"));

        monthList.add(new XMalayMonthCodes("12", "Disember", "Dis"));

        for(XMalayMonthCodes month: monthList){

            // Both names of each entry are compared, and where they are the same word, as for
            // "Mac" or "Jun", either check matches.
            if (strDate.equalsIgnoreCase(month.malayShortMonth) || strDate.equalsIgnoreCase(month.malayLongMonth)){

                monthNo = month.monthNo;

                break;
            }

        }

        return monthNo;
    }

    /**
     * Looks up a two-character code in a fixed table of state names; codes 01 to 16 and 21 to 59
     * are listed, and anything else, including 17 to 20, returns "Foreign Born".
     */
    public static String getStateName(String strCode){

        Map<String, String> nationalCodeMap = new HashMap<>();

        nationalCodeMap.put("01","Johor");
        nationalCodeMap.put("02","Kedah");
        nationalCodeMap.put("03","Kelantan");
        nationalCodeMap.put("04","Malacca");
        nationalCodeMap.put("05","Negeri Sembilan");
        nationalCodeMap.put("06","Pahang");
        nationalCodeMap.put("07","Penang");
        nationalCodeMap.put("08","Perak");
        nationalCodeMap.put("09","Perlis");
        nationalCodeMap.put("10","Selangor");
        nationalCodeMap.put("11","Terengganu");
        nationalCodeMap.put("12","Sabah");
        nationalCodeMap.put("13","Sarawak");
        nationalCodeMap.put("14","Federal Territory of Kuala Lumpur");
        nationalCodeMap.put("15","Federal Territory of Labuan");
        nationalCodeMap.put("16","Federal Territory of Putrajaya");

        // Several codes from 21 upward map to the same state as one of the 01 to 16 codes; for
        // example "54" and "14" both give the Kuala Lumpur entry.
        nationalCodeMap.put("21","Johor");
        nationalCodeMap.put("22","Johor");
        nationalCodeMap.put("23","Johor");
        nationalCodeMap.put("24","Johor");

        nationalCodeMap.put("25","Kedah");
        nationalCodeMap.put("26","Kedah");
        nationalCodeMap.put("27" , "Kedah");

        nationalCodeMap.put("28","Kelantan");
        nationalCodeMap.put("29","Kelantan");

        nationalCodeMap.put("30","Malacca");
        nationalCodeMap.put("31","Negeri Sembilan");

        nationalCodeMap.put("32","Pahang");
        nationalCodeMap.put("33","Pahang");

        nationalCodeMap.put("34","Penang" );
        nationalCodeMap.put("35","Penang");

        nationalCodeMap.put("36","Perak");
        nationalCodeMap.put("37","Perak");
        nationalCodeMap.put("38","Perak");
        nationalCodeMap.put("39","Perak");

        nationalCodeMap.put("40","Perlis");

        nationalCodeMap.put("41","Selangor");
        nationalCodeMap.put("42","Selangor");
        nationalCodeMap.put("43","Selangor");
        nationalCodeMap.put("44","Selangor");

        nationalCodeMap.put("45","Terengganu");
        nationalCodeMap.put("46","Terengganu");

        nationalCodeMap.put("47","Sabah");
        nationalCodeMap.put("48","Sabah");
        nationalCodeMap.put("49","Sabah");

        nationalCodeMap.put("50","Sarawak");
        nationalCodeMap.put("51","Sarawak");
        nationalCodeMap.put("52","Sarawak");
        nationalCodeMap.put("53","Sarawak");

        nationalCodeMap.put("54","Federal Territory of Kuala Lumpur");
        nationalCodeMap.put("55","Federal Territory of Kuala Lumpur");
        nationalCodeMap.put("56","Federal Territory of Kuala Lumpur");
        nationalCodeMap.put("57","Federal Territory of Kuala Lumpur");

        nationalCodeMap.put("58","Federal Territory of Labuan");
        nationalCodeMap.put("59","Negeri Sembilan");

        String strCountry ="Foreign Born";

        // Keys are exact strings, so "7" does not find "07"; a null code is allowed because
        // HashMap.containsKey(null) just returns false.
        if (nationalCodeMap.containsKey(strCode)) {

            strCountry = nationalCodeMap.get(strCode);
        }

        return strCountry;

    }

    /**
     * True only when the whole string is digits in one of three dash-separated layouts: 6-2-4,
     * 6-2-4-2 or 6-2-4-2-2. Example: "123456-12-1234" is true, "123456121234" is false.
     */
    public static boolean isIcNumber(String icNo){

        String strPattern1="\\d{6}-\\d{2}-\\d{4}-\\d{2}-\\d{2}";
        String strPattern2="\\d{6}-\\d{2}-\\d{4}-\\d{2}";
        String strPattern3="\\d{6}-\\d{2}-\\d{4}";
        boolean isIcNo=false;

        String strAll = strPattern1+"|"+strPattern2+"|"+strPattern3;

        // String.matches must match the entire input, so leading or trailing spaces make the
        // result false.
        if (icNo.matches(strAll)) {
            isIcNo = true;
        }

        return isIcNo;
    }

    /**
     * Accepts only the shortest 6-2-4 layout, so "123456-12-1234-12" passes isIcNumber but fails
     * here.
     */
    public static boolean isIcNumberBasic(String icNo){

        String strPattern3="\\d{6}-\\d{2}-\\d{4}";
        boolean isIcNo=false;
        String strAll = strPattern3;

        if (icNo.matches(strAll)) {
            isIcNo = true;
        }

        return isIcNo;
    }

    public static boolean isPlateNumberPattern(String plateNumber){

        // In the regex the doubled backslash matches one literal backslash, so a match needs one
        // or more '5's, another digit, a backslash, one or more dashes and an uppercase letter.
        String strPattern = "(5+[0-9]+\\\\-+[A-Z])";
        boolean isPlateNo=false;
        Pattern p = Pattern.compile(strPattern);

        // An empty string returns false without matching; find() accepts the pattern anywhere
        // inside a longer string.
        if (!plateNumber.isEmpty()){
            Matcher m = p.matcher(plateNumber);
            isPlateNo = m.find();
        }

        return isPlateNo;
    }

    /**
     * Hashes the input with MD5, writes the digest as lowercase hex, and Base64-encodes that hex
     * text rather than the raw digest bytes, so the result is 44 characters (32 hex characters in,
     * 44 Base64 characters out).
     */
    public static String md5Base64(String input){

        String result="";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff" rather
                // than a sign-extended value.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                // Pads values below 16 to two digits, so 0x0a becomes "0a" and every byte adds
                // exactly two hex characters.
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }

            String hashedStr = hexString.toString();
            String b64Str = Base64.encodeToString(hashedStr.getBytes(), Base64.NO_WRAP);
            result = b64Str;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Same steps as md5Base64 with SHA-256: 32 digest bytes give 64 hex characters, and their
     * Base64 text is 88 characters.
     */
    public static String sha256Base64(String input){

        String result="";

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset, so the hash depends on it for non-ASCII
            // input.
            digest.update(input.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }

            String hashedStr = hexString.toString();
            String b64Str = Base64.encodeToString(hashedStr.getBytes(), Base64.NO_WRAP);
            result = b64Str;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Returns the Settings.Secure.ANDROID_ID value, or "NA" when it is null, empty or reading it
     * throws.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getAndroidId(Context appContext){

        String androidId="NA";

        try {
            String strId= android.provider.Settings.Secure.getString(appContext.getContentResolver(),Settings.Secure.ANDROID_ID);

            if (strId!=null && !strId.isEmpty())
                androidId=strId;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;

    }

    /**
     * Delegates to getAndroidId, so the two return the same value, including "NA" on failure.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context appContext){
        return getAndroidId(appContext);
    }

    /**
     * Returns the TelephonyManager network operator string, or "NA" when the service is missing or
     * the call throws; an empty or null value from the service is returned as is.
     */
    public static String getNetworkOperator(Context appContext){

        String networkOperator="NA";

        try {
            TelephonyManager telephonyManager = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null)
                networkOperator=telephonyManager.getNetworkOperator();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return networkOperator;

    }

    /**
     * Goes through the application context, so any Context from the app gives the same package
     * name.
     */
    public static String getAppPackageName(Context appContext) {

        String appPackageName;
        appPackageName = appContext.getApplicationContext().getPackageName();

        return appPackageName;

    }

}
