package com.jalronex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Base64;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FingerprintException;
import unnamed.FingerprintLog;
import unnamed.ServiceAccountToken;

public class JalroNexModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    private Exception internalException;

    // debug output is disabled
    private void debugLog(String message) {
    }

    // debug output is disabled
    private void debugStackTrace(Exception ge) {
    }

    public static String accountToString(JalroNexModule rnModule, ServiceAccountToken ezAccount) {
        return rnModule.getEzAccountAsString(ezAccount);
    }

    public static ServiceAccountToken accountFromString(JalroNexModule rnModule, String ezAccountString, Promise promise) {
        return rnModule.getEzAccountFromString(ezAccountString, promise);
    }

    public static void logStackTrace(JalroNexModule rnModule, Exception ge) {
        rnModule.debugStackTrace(ge);
    }

    public JalroNexModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    private ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> convertFromJSON(String txValues) {
        String trimmedJSON = txValues;
        debugLog("+++++++++++++ convertFromJSON enters...");
        debugLog("++++++++++++ " + txValues);
        char[] quoteChars = {'\'', '"'};
        Matcher sigMatcher = Pattern.compile("\"sigValues\":\\[.*\\],").matcher(txValues);
        String extractedSigValues;
        if (sigMatcher.find()) {
            extractedSigValues = sigMatcher.group(0);
            debugLog(">> xtractesSigValues0 " + extractedSigValues);
        } else {
            extractedSigValues = "";
        }
        // look for escaped quoted values that themselves contain quote characters
        Matcher quotedValueMatcher = Pattern.compile(":(\\\\[\"'])(?:(?=(\\\\?))\\2.)*?\\1").matcher(extractedSigValues);
        String updatedJSON = null;
        boolean quotedValueFound = false;
        while (quotedValueMatcher.find()) {
            String match = quotedValueMatcher.group(0);
            String afterQuote = match.substring(match.indexOf("\\\"") + 2);
            String quotedValue = afterQuote.substring(0, afterQuote.indexOf("\\\""));
            if (quotedValue.indexOf(quoteChars[0]) > -1 || quotedValue.indexOf(quoteChars[1]) > -1) {
                String escapedValue = quotedValue.replace("" + quoteChars[0], "\\u0027").replace("" + quoteChars[1], "\\u0022");
                if (updatedJSON == null) {
                    updatedJSON = txValues.replace(quotedValue, escapedValue);
                } else {
                    updatedJSON = updatedJSON.replace(quotedValue, escapedValue);
                }
            }
            quotedValueFound = true;
        }
        debugLog(">> updatedjson " + (quotedValueFound ? updatedJSON : trimmedJSON));
        try {
            debugLog(">> trimmedJSON " + txValues);
            if (txValues.startsWith("\"")) {
                trimmedJSON = txValues.substring(1);
            }
            if (trimmedJSON.endsWith("\"")) {
                trimmedJSON = trimmedJSON.substring(0, trimmedJSON.length() - 1);
            }
            if (trimmedJSON.contains(":\"{\"sigValues")) {
                trimmedJSON = trimmedJSON.replace(":\"{\"sigValues", ":{\"sigValues");
            }
            if (trimmedJSON.contains(":\"{\"displayValues")) {
                trimmedJSON = trimmedJSON.replace(":\"{\"displayValues", ":{\"displayValues");
            }
            if (trimmedJSON.endsWith("]}\"}")) {
                trimmedJSON = trimmedJSON.substring(0, trimmedJSON.lastIndexOf("]}\"}")) + "]}}";
            }
            boolean sigArrayFixed = false;
            if (trimmedJSON.contains("{\"sigValues\":[\"{\"")) {
                trimmedJSON = trimmedJSON.replace("{\"sigValues\":[\"{\"", "{\"sigValues\":[{\"");
                sigArrayFixed = true;
            }
            boolean dispArrayFixed = false;
            if (trimmedJSON.contains("\"}\"],\"displayValues\":[\"{\"")) {
                trimmedJSON = trimmedJSON.replace("\"}\"],\"displayValues\":[\"{\"", "\"}],\"displayValues\":[{\"");
                dispArrayFixed = true;
            }
            boolean endFixed = false;
            if (trimmedJSON.contains("\"}\"]}}") && sigArrayFixed && dispArrayFixed) {
                trimmedJSON = trimmedJSON.replace("\"}\"]}}", "\"}]}}");
                endFixed = true;
            }
            if (sigArrayFixed && dispArrayFixed && endFixed) {
                String separator = "\"}','{\"";
                String joiner = "\"},{\"";
                while (trimmedJSON.indexOf(separator) != -1) {
                    debugLog(">> while loop ");
                    trimmedJSON = trimmedJSON.replace(separator, joiner);
                }
                String quotedSeparator = "\"}\",\"{\"";
                while (trimmedJSON.indexOf(quotedSeparator) != -1) {
                    debugLog(">> while loop 2 ");
                    trimmedJSON = trimmedJSON.replace(quotedSeparator, joiner);
                }
            }
            debugLog("json <" + trimmedJSON + ">");
            JSONObject object = new JSONObject(trimmedJSON);
            Matcher sigValuesMatcher = Pattern.compile("\"sigValues\":\\[.*\\],").matcher(trimmedJSON);
            String sigValuesString;
            if (sigValuesMatcher.find()) {
                sigValuesString = sigValuesMatcher.group(0);
            } else {
                sigValuesString = null;
            }
            debugLog(">> xtractedSigValues " + sigValuesString);
            String[] splitSigValues = sigValuesString.split("\\}\",\"\\{");
            for (String splitSigVal : splitSigValues) {
                debugLog(">> splitSigVal " + splitSigVal);
            }
            Matcher dispValuesMatcher = Pattern.compile("\"displayValues\":\\[.*\\](,*)").matcher(trimmedJSON);
            String dispValuesString;
            if (dispValuesMatcher.find()) {
                dispValuesString = dispValuesMatcher.group(0);
            } else {
                dispValuesString = null;
            }
            debugLog(">> xtractedDispValues " + dispValuesString);
            String[] splitDispValues = dispValuesString.split("\\}\",\"\\{");
            for (String splitDispValue : splitDispValues) {
                debugLog(">> splitDispValue " + splitDispValue);
            }
            JSONObject txValuesObject = object.getJSONObject("txValues");
            JSONArray sigArray = txValuesObject.getJSONArray("sigValues");
            debugLog(">> sigValues str " + sigArray.toString());
            JSONArray dispArray = txValuesObject.getJSONArray("displayValues");
            int sigArrLen = sigArray.length();
            debugLog(">>> sigArrLen " + sigArrLen);
            if (sigArrLen != dispArray.length()) {
                return null;
            }
            ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> superArrayList = new ArrayList<>();
            for (int i = 0; i < sigArrLen; i++) {
                LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>> txEntry = new LinkedHashMap<>();
                JSONObject sigElement;
                try {
                    sigElement = sigArray.getJSONObject(i);
                    debugLog(">> json obj converted ok...");
                } catch (JSONException jse) {
                    debugLog(">> json obj not converted, using string...");
                    String rawSigVal = sigArray.getString(i);
                    debugLog(">> raw sigVal string from sigValues " + rawSigVal);
                    String escapedSigVal = escapeJavaStyleString(rawSigVal);
                    debugLog(">> escaped sigVal string from sigValues " + escapedSigVal);
                    sigElement = new JSONObject(escapedSigVal);
                }
                debugLog(">> sigEltJSONString " + sigElement.toString());
                // order the keys by their position in the original text
                Iterator<String> sigKeys = sigElement.keys();
                TreeMap<Integer, String> indexMap = new TreeMap<>();
                while (sigKeys.hasNext()) {
                    String key = sigKeys.next();
                    debugLog(">> searching in " + splitSigValues[i]);
                    int keyIndex = splitSigValues[i].indexOf("\"" + key + "\"");
                    debugLog(">> processing key " + key + ", " + keyIndex);
                    if (keyIndex == -1) {
                        debugLog(">> key " + key + " not found, retrying...");
                        keyIndex = splitSigValues[i].indexOf(key);
                    }
                    debugLog(">> indexing key " + key + ", " + keyIndex);
                    indexMap.put(keyIndex, key);
                }
                debugLog(">> indexMap " + indexMap);
                LinkedHashMap<String, String> sigMap = new LinkedHashMap<>();
                Set<Integer> keyIndexes = indexMap.keySet();
                for (Integer keyIndex : keyIndexes) {
                    String key = indexMap.get(keyIndex);
                    String value = sigElement.getString(key);
                    sigMap.put(key, value);
                    debugLog(">> added " + key + "," + value);
                }
                sigMap.clear();
                // take the raw values from the text between consecutive keys
                Integer[] indexes = keyIndexes.toArray(new Integer[0]);
                int size = keyIndexes.size();
                String[] extractedValues = new String[size];
                String sigEntry = splitSigValues[i];
                for (int j = 0; j < indexes.length - 1; j++) {
                    int valueStart = indexes[j].intValue() + indexMap.get(indexes[j]).length();
                    extractedValues[j] = sigEntry.substring(valueStart, indexes[j + 1].intValue());
                    int prefixStart = extractedValues[j].indexOf("\":\"");
                    debugLog(">> start for prefix " + prefixStart + ", " + extractedValues[j]);
                    if (prefixStart < 0) {
                        prefixStart = extractedValues[j].indexOf("\\\":\\\"");
                    }
                    debugLog(">>> start for prefix " + prefixStart + ", " + extractedValues[j]);
                    int valueEnd = extractedValues[j].indexOf("\\\",");
                    if (valueEnd == 1) {
                        valueEnd = extractedValues[j].indexOf("\\\",");
                    }
                    prefixStart += 5;
                    extractedValues[j] = extractedValues[j].substring(prefixStart, valueEnd);
                    debugLog(">>" + extractedValues[j]);
                    extractedValues[j] = unEscapeJava(extractedValues[j]);
                    sigMap.put(indexMap.get(indexes[j]), extractedValues[j]);
                }
                int last = size - 1;
                extractedValues[last] = sigEntry.substring(indexes[indexes.length - 1].intValue()
                        + indexMap.get(indexMap.lastKey()).length());
                debugLog(">> last elt " + extractedValues[last]);
                int lastStart = extractedValues[last].indexOf("\\\":\\\"");
                int lastEnd;
                if (i == sigArrLen - 1) {
                    lastEnd = extractedValues[last].indexOf("\\\"}\"]");
                } else {
                    debugLog(">> not the last elt in sigArr");
                    lastEnd = extractedValues[last].lastIndexOf("\\\"");
                }
                debugLog(">>> start " + lastStart + ", " + extractedValues[last]);
                debugLog(">>> end  " + lastEnd + ", " + extractedValues[last]);
                lastStart += 5;
                extractedValues[last] = extractedValues[last].substring(lastStart, lastEnd);
                extractedValues[last] = unEscapeJava(extractedValues[last]);
                sigMap.put(indexMap.get(indexes[indexes.length - 1]), extractedValues[last]);
                for (int j = 0; j < size; j++) {
                    debugLog(">> extracted value " + extractedValues[j]);
                }
                JSONObject dispElement;
                try {
                    dispElement = dispArray.getJSONObject(i);
                } catch (JSONException jse) {
                    String rawDispVal = dispArray.getString(i);
                    dispElement = new JSONObject(rawDispVal);
                }
                Iterator<String> dispKeys = dispElement.keys();
                TreeMap<Integer, String> dispIndexMap = new TreeMap<>();
                while (dispKeys.hasNext()) {
                    String key = dispKeys.next();
                    dispIndexMap.put(splitDispValues[i].indexOf(key), key);
                }
                LinkedHashMap<String, String> dispMap = new LinkedHashMap<>();
                for (Integer keyIndex : dispIndexMap.keySet()) {
                    String key = dispIndexMap.get(keyIndex);
                    dispMap.put(key, dispElement.getString(key));
                }
                txEntry.put(sigMap, dispMap);
                superArrayList.add(txEntry);
            }
            debugLog("superArrayList : " + superArrayList);
            return superArrayList;
        } catch (Exception ge) {
            debugLog("exception in convertToJSON " + ge.getMessage());
            debugStackTrace(ge);
            internalException = ge;
            return null;
        }
    }

    private ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> convertFromJSON0(String txValues) {
        String trimmedJSON = txValues;
        debugLog("+++++++++++++ convertFromJSON0 enters...");
        try {
            if (txValues.startsWith("\"")) {
                trimmedJSON = txValues.substring(1);
            }
            if (trimmedJSON.endsWith("\"")) {
                trimmedJSON = trimmedJSON.substring(0, trimmedJSON.length() - 1);
            }
            if (trimmedJSON.contains(":\"{\"sigValues")) {
                trimmedJSON = trimmedJSON.replace(":\"{\"sigValues", ":{\"sigValues");
            }
            if (trimmedJSON.contains(":\"{\"displayValues")) {
                trimmedJSON = trimmedJSON.replace(":\"{\"displayValues", ":{\"displayValues");
            }
            if (trimmedJSON.endsWith("]}\"}")) {
                trimmedJSON = trimmedJSON.substring(0, trimmedJSON.lastIndexOf("]}\"}")) + "]}}";
            }
            if (trimmedJSON.contains("{\"sigValues\":[\"{\"")) {
                trimmedJSON = trimmedJSON.replace("{\"sigValues\":[\"{\"", "{\"sigValues\":[{\"");
            }
            if (trimmedJSON.contains("}\"],\"displayValues\":[\"{")) {
                trimmedJSON = trimmedJSON.replace("}\"],\"displayValues\":[\"{", "}],\"displayValues\":[{");
            }
            if (trimmedJSON.contains("}\"]}}")) {
                trimmedJSON = trimmedJSON.replace("}\"]}}", "}]}}");
            }
            JSONObject object = new JSONObject(trimmedJSON);
            Matcher sigValuesMatcher = Pattern.compile("\"sigValues\":\\[.*\\],").matcher(trimmedJSON);
            String sigValuesString;
            if (sigValuesMatcher.find()) {
                sigValuesString = sigValuesMatcher.group(0);
            } else {
                sigValuesString = null;
            }
            debugLog(">> xtractedSigValues " + sigValuesString);
            String[] splitSigValues = sigValuesString.split("\\}\",\"\\{");
            for (String splitSigVal : splitSigValues) {
                debugLog(">> splitSigVal " + splitSigVal);
            }
            Matcher dispValuesMatcher = Pattern.compile("\"displayValues\":\\[.*\\](,*)").matcher(trimmedJSON);
            String dispValuesString;
            if (dispValuesMatcher.find()) {
                dispValuesString = dispValuesMatcher.group(0);
            } else {
                dispValuesString = null;
            }
            debugLog(">> xtractedDispValues " + dispValuesString);
            String[] splitDispValues = dispValuesString.split("\\}\",\"\\{");
            for (String splitDispValue : splitDispValues) {
                debugLog(">> splitDispValue " + splitDispValue);
            }
            JSONObject txValuesObject = object.getJSONObject("txValues");
            JSONArray sigArray = txValuesObject.getJSONArray("sigValues");
            JSONArray dispArray = txValuesObject.getJSONArray("displayValues");
            int sigArrLen = sigArray.length();
            if (sigArrLen != dispArray.length()) {
                return null;
            }
            ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> superArrayList = new ArrayList<>();
            for (int i = 0; i < sigArrLen; i++) {
                LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>> txEntry = new LinkedHashMap<>();
                JSONObject sigElement;
                try {
                    sigElement = sigArray.getJSONObject(i);
                } catch (JSONException jse) {
                    String rawSigVal = sigArray.getString(i);
                    sigElement = new JSONObject(rawSigVal);
                }
                debugLog(">> sigEltJSONString " + sigElement.toString());
                Iterator<String> sigKeys = sigElement.keys();
                TreeMap<Integer, String> indexMap = new TreeMap<>();
                while (sigKeys.hasNext()) {
                    String key = sigKeys.next();
                    indexMap.put(splitSigValues[i].indexOf(key), key);
                }
                LinkedHashMap<String, String> sigMap = new LinkedHashMap<>();
                for (Integer keyIndex : indexMap.keySet()) {
                    String key = indexMap.get(keyIndex);
                    String value = sigElement.getString(key);
                    sigMap.put(key, value);
                    debugLog(">> added " + key + "," + value);
                }
                JSONObject dispElement;
                try {
                    dispElement = dispArray.getJSONObject(i);
                } catch (JSONException jse) {
                    String rawDispVal = dispArray.getString(i);
                    dispElement = new JSONObject(rawDispVal);
                }
                Iterator<String> dispKeys = dispElement.keys();
                TreeMap<Integer, String> dispIndexMap = new TreeMap<>();
                while (dispKeys.hasNext()) {
                    String key = dispKeys.next();
                    dispIndexMap.put(splitDispValues[i].indexOf(key), key);
                }
                LinkedHashMap<String, String> dispMap = new LinkedHashMap<>();
                for (Integer keyIndex : dispIndexMap.keySet()) {
                    String key = dispIndexMap.get(keyIndex);
                    dispMap.put(key, dispElement.getString(key));
                }
                txEntry.put(sigMap, dispMap);
                superArrayList.add(txEntry);
            }
            debugLog("superArrayList : " + superArrayList);
            internalException = null;
            return superArrayList;
        } catch (Exception ge) {
            debugLog("exception in convertToJSON " + ge.getMessage());
            debugStackTrace(ge);
            internalException = ge;
            return null;
        }
    }

    private ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> convertFromJSON1(String txValues) {
        String trimmedJSON = txValues;
        debugLog("+++++++++++++ convertFromJSON1 enters...");
        try {
            if (txValues.startsWith("\"")) {
                trimmedJSON = txValues.substring(1);
            }
            if (trimmedJSON.endsWith("\"")) {
                trimmedJSON = trimmedJSON.substring(0, trimmedJSON.length() - 1);
            }
            if (trimmedJSON.contains(":\"{\"sigValues")) {
                trimmedJSON = trimmedJSON.replace(":\"{\"sigValues", ":{\"sigValues");
            }
            if (trimmedJSON.contains(":\"{\"displayValues")) {
                trimmedJSON = trimmedJSON.replace(":\"{\"displayValues", ":{\"displayValues");
            }
            if (trimmedJSON.endsWith("]}\"}")) {
                trimmedJSON = trimmedJSON.substring(0, trimmedJSON.lastIndexOf("]}\"}")) + "]}}";
            }
            if (trimmedJSON.contains("{\"sigValues\":[\"{\"")) {
                trimmedJSON = trimmedJSON.replace("{\"sigValues\":[\"{\"", "{\"sigValues\":[{'");
            }
            if (trimmedJSON.contains("\"}\"],\"displayValues\":[\"{\"")) {
                trimmedJSON = trimmedJSON.replace("\"}\"],\"displayValues\":[\"{\"", "'}],\"displayValues\":[{'");
            }
            // switch the inner entries to single quotes
            String quotedJSON = (trimmedJSON.contains("\"}\"]}}") ? trimmedJSON.replace("\"}\"]}}", "'}]}}") : trimmedJSON)
                    .replaceAll("\":\"", "':'").replaceAll("\",\"", "','");
            String separator = "\"}','{\"";
            String joiner = "'},{'";
            while (quotedJSON.indexOf(separator) != -1) {
                quotedJSON = quotedJSON.replace(separator, joiner);
            }
            debugLog("json <" + quotedJSON + ">");
            JSONObject object = new JSONObject(quotedJSON);
            Matcher sigValuesMatcher = Pattern.compile("\"sigValues\":\\[.*\\],").matcher(quotedJSON);
            String sigValuesString;
            if (sigValuesMatcher.find()) {
                sigValuesString = sigValuesMatcher.group(0);
            } else {
                sigValuesString = null;
            }
            debugLog(">> xtractedSigValues " + sigValuesString);
            String[] splitSigValues = sigValuesString.split("\\},\\{");
            for (String splitSigVal : splitSigValues) {
                debugLog(">> splitSigVal " + splitSigVal);
            }
            Matcher dispValuesMatcher = Pattern.compile("\"displayValues\":\\[.*\\](,*)").matcher(quotedJSON);
            String dispValuesString;
            if (dispValuesMatcher.find()) {
                dispValuesString = dispValuesMatcher.group(0);
            } else {
                dispValuesString = null;
            }
            debugLog(">> xtractedDispValues " + dispValuesString);
            String[] splitDispValues = dispValuesString.split("\\},\\{");
            for (String splitDispValue : splitDispValues) {
                debugLog(">> splitDispValue " + splitDispValue);
            }
            JSONObject txValuesObject = object.getJSONObject("txValues");
            JSONArray sigArray = txValuesObject.getJSONArray("sigValues");
            debugLog("sigValues str " + sigArray.toString());
            JSONArray dispArray = txValuesObject.getJSONArray("displayValues");
            int sigArrLen = sigArray.length();
            debugLog(">>> sigArrLen " + sigArrLen);
            if (sigArrLen != dispArray.length()) {
                return null;
            }
            ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> superArrayList = new ArrayList<>();
            for (int i = 0; i < sigArrLen; i++) {
                LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>> txEntry = new LinkedHashMap<>();
                JSONObject sigElement;
                try {
                    sigElement = sigArray.getJSONObject(i);
                } catch (JSONException jse) {
                    String rawSigVal = sigArray.getString(i);
                    sigElement = new JSONObject(rawSigVal);
                }
                debugLog(">> sigEltJSONString " + sigElement.toString());
                Iterator<String> sigKeys = sigElement.keys();
                TreeMap<Integer, String> indexMap = new TreeMap<>();
                while (sigKeys.hasNext()) {
                    String key = sigKeys.next();
                    indexMap.put(splitSigValues[i].indexOf("'" + key + "'"), key);
                }
                LinkedHashMap<String, String> sigMap = new LinkedHashMap<>();
                for (Integer keyIndex : indexMap.keySet()) {
                    String key = indexMap.get(keyIndex);
                    String value = sigElement.getString(key);
                    sigMap.put(key, value);
                    debugLog(">> added " + key + "," + value);
                }
                JSONObject dispElement;
                try {
                    dispElement = dispArray.getJSONObject(i);
                } catch (JSONException jse) {
                    String rawDispVal = dispArray.getString(i);
                    dispElement = new JSONObject(rawDispVal);
                }
                Iterator<String> dispKeys = dispElement.keys();
                TreeMap<Integer, String> dispIndexMap = new TreeMap<>();
                while (dispKeys.hasNext()) {
                    String key = dispKeys.next();
                    dispIndexMap.put(splitDispValues[i].indexOf(key), key);
                }
                LinkedHashMap<String, String> dispMap = new LinkedHashMap<>();
                for (Integer keyIndex : dispIndexMap.keySet()) {
                    String key = dispIndexMap.get(keyIndex);
                    dispMap.put(key, dispElement.getString(key));
                }
                txEntry.put(sigMap, dispMap);
                superArrayList.add(txEntry);
            }
            debugLog("superArrayList : " + superArrayList);
            return superArrayList;
        } catch (Exception ge) {
            debugLog("exception in convertToJSON " + ge.getMessage());
            debugStackTrace(ge);
            internalException = ge;
            return null;
        }
    }

    private String escapeJavaStyleString(String str) throws IOException {
        StringWriter writer = new StringWriter(str.length() * 2);
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (ch > 0xfff) {
                writer.write("\\u" + hex(ch));
            } else if (ch > 0xff) {
                writer.write("\\u0" + hex(ch));
            } else if (ch > 0x7f) {
                writer.write("\\u00" + hex(ch));
            } else if (ch < 32) {
                switch (ch) {
                    case '\b':
                        writer.write('\\');
                        writer.write('b');
                        break;
                    case '\t':
                        writer.write('\\');
                        writer.write('t');
                        break;
                    case '\n':
                        writer.write('\\');
                        writer.write('n');
                        break;
                    case '\f':
                        writer.write('\\');
                        writer.write('f');
                        break;
                    case '\r':
                        writer.write('\\');
                        writer.write('r');
                        break;
                    default:
                        if (ch > 0xf) {
                            writer.write("\\u00" + hex(ch));
                        } else {
                            writer.write("\\u000" + hex(ch));
                        }
                        break;
                }
            } else {
                switch (ch) {
                    case '"':
                        writer.write('\\');
                        writer.write('"');
                        break;
                    case '\'':
                        writer.write('\\');
                        writer.write('\'');
                        break;
                    case '/':
                        writer.write('\\');
                        writer.write('/');
                        break;
                    case '\\':
                        writer.write('\\');
                        writer.write('\\');
                        break;
                    default:
                        writer.write(ch);
                        break;
                }
            }
        }
        debugLog(">> escaped " + writer.toString());
        try {
            return unEscapeJava(writer.toString());
        } catch (Exception ge) {
            debugLog("@@@@ " + ge.getMessage());
            debugStackTrace(ge);
            return null;
        }
    }

    private String getEzAccountAsString(ServiceAccountToken ezAccount) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ObjectOutputStream objectStream = null;
        try {
            objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(ezAccount);
            objectStream.flush();
            return Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT).trim().replaceAll("\\s+", "");
        } catch (IOException ie) {
            debugStackTrace(ie);
            return null;
        } catch (Exception ge) {
            debugStackTrace(ge);
            return null;
        } finally {
            if (objectStream != null) {
                try {
                    objectStream.close();
                } catch (Exception ie) {
                    debugStackTrace(ie);
                }
            }
        }
    }

    private ServiceAccountToken getEzAccountFromString(String ezAccountString, Promise promise) {
        byte[] accountBytes = Base64.decode(ezAccountString, Base64.DEFAULT);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(accountBytes);
        ObjectInputStream objectStream = null;
        try {
            objectStream = new ObjectInputStream(byteStream);
            return (ServiceAccountToken) objectStream.readObject();
        } catch (IOException | ClassNotFoundException ge) {
            promise.reject("[JalroNex.getEzAccountFromString] Error retrieving EzAccount object: " + ge.getMessage());
            debugStackTrace(ge);
            return null;
        } catch (Exception ge) {
            promise.reject("[JalroNex.getEzAccountFromString] Unexpected Error: " + ge.getMessage());
            debugStackTrace(ge);
            return null;
        } finally {
            if (objectStream != null) {
                try {
                    objectStream.close();
                } catch (Exception ie) {
                    debugStackTrace(ie);
                }
            }
        }
    }

    private String hex(char ch) {
        return Integer.toHexString(ch).toUpperCase(Locale.ENGLISH);
    }

    private String unEscapeJava(String str) throws Exception {
        StringWriter writer = new StringWriter(str.length());
        int length = str.length();
        StringBuffer unicode = new StringBuffer(4);
        boolean hadSlash = false;
        boolean inUnicode = false;
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (inUnicode) {
                // collect the four hex digits of a unicode escape
                unicode.append(ch);
                if (unicode.length() == 4) {
                    try {
                        writer.write((char) Integer.parseInt(unicode.toString(), 16));
                        unicode.setLength(0);
                        hadSlash = false;
                        inUnicode = false;
                    } catch (NumberFormatException nfe) {
                        throw new Exception("[JalroNex.unEscapeJava] Unable to parse unicode value: " + unicode, nfe);
                    }
                }
            } else if (hadSlash) {
                hadSlash = false;
                switch (ch) {
                    case '"':
                        writer.write('"');
                        break;
                    case '\'':
                        writer.write('\'');
                        break;
                    case '\\':
                        writer.write('\\');
                        break;
                    case 'b':
                        writer.write('\b');
                        break;
                    case 'f':
                        writer.write('\f');
                        break;
                    case 'n':
                        writer.write('\n');
                        break;
                    case 'r':
                        writer.write('\r');
                        break;
                    case 't':
                        writer.write('\t');
                        break;
                    case 'u':
                        inUnicode = true;
                        break;
                    default:
                        writer.write(ch);
                        break;
                }
            } else if (ch == '\\') {
                hadSlash = true;
            } else {
                writer.write(ch);
            }
        }
        if (hadSlash) {
            writer.write('\\');
        }
        debugLog(">> unescaped " + writer.toString());
        return writer.toString();
    }

    @Override
    public String getName() {
        return "JalroNex";
    }

    @ReactMethod
    public void init(ReadableArray args, Promise promise) {
        try {
            if (args.size() > 0 && !args.getString(0).equalsIgnoreCase("null")) {
                String passPhrase = args.getString(0);
                String bits = null;
                int countlortBits = 2048;
                if (args.size() > 1) {
                    bits = args.getString(1);
                }

                if (bits != null && bits.length() > 0) {
                    try {
                        int tempBits = Integer.parseInt(bits);
                        if (tempBits == 2048 ||
                                tempBits == 3072 ||
                                tempBits == 4096) {
                            countlortBits = tempBits;
                        }
                    } catch (Exception ge) {
                        // eat the exception, use default countlortBits
                    }

                }

                if (passPhrase != null && passPhrase.length() > 0) {
                    FingerprintLog.initSdk(this.reactContext, passPhrase, countlortBits);
                } else {
                    FingerprintLog.initSdk(this.reactContext);
                }

            } else {
                FingerprintLog.initSdk(this.reactContext);
            }

            JSONObject jobj = new JSONObject();
            jobj.put("returnCode", "0");
            jobj.put("returnMessage", "EzTokenSDK initialized");
            promise.resolve(jobj.toString());

        } catch(Exception ge) {
            promise.reject("[JalroNex.init] Error initializing EzTokenSDK: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void generateOnlineSignatureData(ReadableArray args, Promise promise) {
        InputStream inputStream = null;
        String ezAccountAsString;
        ServiceAccountToken ezAccount;
        ReadableArray sigData = null;
        JSONArray jsonSigData = null;
        try {

            String tsn = args.getString(0);
            String pin = args.getString(1);
            boolean parsed = false;
            try {
                sigData = args.getArray(2);
                parsed = true;
            } catch (Exception ge) {
                // not an array, read it as a JSON string below
            }

            if (!parsed) {
                try {
                    String jsonString = args.getString(2);
                    if (jsonString != null && jsonString.trim().length() > 0) {
                        jsonSigData = new JSONArray(jsonString);
                    }
                } catch (JSONException jse) {
                    jsonSigData = null;
                }
            }

            String servicePIN;
            if (args.size() > 3) {
                servicePIN = args.getString(3);
            } else {
                servicePIN = null;
            }

            if (servicePIN != null && servicePIN.length() != 0) {
                ezAccount = FingerprintLog.loadAccountWithPin(tsn,servicePIN);
            }
            else {
                ezAccount = getEzAccountFromString(tsn, promise);
            }
            int dataLength = 0;
            String[] tempSigData = null;
            if (sigData != null && sigData.size() > 0) {
                dataLength = sigData.size();
                tempSigData = new String[dataLength];
                for (int i = 0; i < dataLength; i++) {
                    tempSigData[i] = sigData.getString(i);
                }
            } else if (jsonSigData != null && jsonSigData.length() > 0) {
                dataLength = jsonSigData.length();
                tempSigData = new String[dataLength];
                for (int i = 0; i < dataLength; i++) {
                    tempSigData[i] = jsonSigData.getString(i);
                }
            }

            if (ezAccount != null) {
                inputStream = this.getReactApplicationContext().getAssets().open("EZToken/ezm.cer");
                String payload = FingerprintLog.generateOnlineSignature(ezAccount, pin, tempSigData, inputStream);
                if (payload != null) {
                    if (servicePIN != null && servicePIN.length() != 0) {
                        ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(ezAccount.getAccountSN(), servicePIN);
                    }
                    else {
                        ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(ezAccount.getAccountSN()));
                    }
                    if (ezAccountAsString != null) {
                        JSONObject jobj = new JSONObject();
                        jobj.put("payload", payload);
                        jobj.put("EzAccount", ezAccountAsString);
                        promise.resolve(jobj.toString());
                    } else {
                        promise.reject("Error unable to generate online signature data payload.");
                    }
                } else {
                    promise.reject("Error unable to generate online signature data payload");
                }
            } else {
                promise.reject("Error retrieving EzAccount object");
            }
        } catch(JSONException jse) {
            promise.reject("Failed to parse parameters: " + jse.getMessage());
        } catch(Exception ge) {
            promise.reject("Error unable to generate online signature data payload: " + ge.getMessage());
            debugStackTrace(ge);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ie) {
                    debugStackTrace(ie);
                }
            }
        }
    }

    @ReactMethod
    public void getOfflineTransactionDetails(ReadableArray args, Promise promise) {
        try {
            ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactionDetails;
            String ezAccountAsString = args.getString(0);
            String isFromQRCodeScan = args.getString(1);
            if (!isFromQRCodeScan.equalsIgnoreCase("true") && !isFromQRCodeScan.equalsIgnoreCase("false")) {
                promise.reject("[JalroNex.getOfflineTransactionDetails] Invalid isFromQRCodeScan parameter: ");
            } else {
                transactionDetails = FingerprintLog.getOfflineTransactionDetails(ezAccountAsString, Boolean.parseBoolean(isFromQRCodeScan));
                JSONObject outerJSONObject = new JSONObject();
                JSONArray sigValues = new JSONArray();
                JSONArray displayValues = new JSONArray();
                LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>> eachTx;
                LinkedHashMap<String, String> dispMap;
                for (int i = 0; i < transactionDetails.size(); i++) {
                    eachTx = transactionDetails.get(i);
                    Set<LinkedHashMap<String, String>> sigContainer = eachTx.keySet();
                    debugLog("sigMap size =" + sigContainer.size());
                    JSONObject sigJSONObj = new JSONObject();
                    Iterator<LinkedHashMap<String, String>> sigIterator = sigContainer.iterator();
                    StringBuffer sigEntryBuffer = new StringBuffer("{");
                    LinkedHashMap<String, String> customSigMap = null;
                    while (sigIterator.hasNext()) {
                        customSigMap = sigIterator.next();
                        Set<String> set = customSigMap.keySet();
                        // Get an iterator
                        Iterator sigItr = set.iterator();
                        while (sigItr.hasNext()) {
                            String sigKey = (String) sigItr.next();
                            String sigValue = customSigMap.get(sigKey);
                            sigJSONObj.put(sigKey, sigValue);
                            sigEntryBuffer.append("\"");
                            sigEntryBuffer.append(sigKey);
                            sigEntryBuffer.append("\"");
                            sigEntryBuffer.append(":");
                            sigEntryBuffer.append("\"");
                            sigEntryBuffer.append(sigValue);
                            sigEntryBuffer.append("\",");
                        }

                        sigEntryBuffer = sigEntryBuffer.deleteCharAt(sigEntryBuffer.toString().lastIndexOf(",")).append("}");
                    }
                    debugLog(">> plain sigEntryBuffer " + sigEntryBuffer.toString());
                    debugLog(">> quoted sigEntryBuffer " + JSONObject.quote(sigEntryBuffer.toString()));
                    sigValues.put(sigEntryBuffer.toString());

                    dispMap = eachTx.get(customSigMap);
                    JSONObject dispObject = new JSONObject();
                    StringBuffer dispEntryBuffer = new StringBuffer("{");
                    Set<String> set2 = dispMap.keySet();

                    Iterator itr2 = set2.iterator();
                    while (itr2.hasNext()) {
                        String keyDisp = (String) itr2.next();
                        String valueDisp = dispMap.get(keyDisp);
                        dispObject.put(keyDisp, valueDisp);
                        dispEntryBuffer.append("\"");
                        dispEntryBuffer.append(keyDisp);
                        dispEntryBuffer.append("\"");
                        dispEntryBuffer.append(":");
                        dispEntryBuffer.append("\"");
                        dispEntryBuffer.append(valueDisp);
                        dispEntryBuffer.append("\",");
                    }
                    dispEntryBuffer = dispEntryBuffer.deleteCharAt(dispEntryBuffer.toString().lastIndexOf(",")).append("}");

                    displayValues.put(dispEntryBuffer.toString());
                }

                outerJSONObject.put("sigValues", sigValues);
                outerJSONObject.put("displayValues", displayValues);

                //transaction output string
                StringBuffer txStringBuffer = new StringBuffer("{");

                txStringBuffer.append("\"txValues\"");
                txStringBuffer.append(":");
                txStringBuffer.append("{");
                txStringBuffer.append("\"sigValues\"");
                txStringBuffer.append(":");
                txStringBuffer.append(sigValues);
                txStringBuffer.append(",");
                txStringBuffer.append("\"displayValues\"");
                txStringBuffer.append(":");
                txStringBuffer.append(displayValues);

                txStringBuffer.append("}}");

                JSONObject jobj = new JSONObject();
                jobj.put("txValues", outerJSONObject.toString());
                debugLog(">> getOfflineTxDetails returning " + txStringBuffer.toString());

                promise.resolve(txStringBuffer.toString());
            }
        } catch(JSONException jsex) {
            promise.reject("[JalroNex.getOfflineTransactionDetails] Failed to parse parameters: " + jsex.getMessage());
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.getOfflineTransactionDetails] Error unable to get offline transaction details: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.getOfflineTransactionDetails] JalroNex - getOfflineTransactionDetails Error: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void getTransactionDetails(ReadableArray args, Promise promise) {
        try {
            ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactionDetails;
            String ezAccountAsString = args.getString(0);
            String isCustomTransactionJson = args.getString(1);
            if (!isCustomTransactionJson.equalsIgnoreCase("true") && !isCustomTransactionJson.equalsIgnoreCase("false")) {
                promise.reject("Invalid isCustomTransactionJSON parameter.");
            } else {
                transactionDetails = FingerprintLog.getTransactionDetails(ezAccountAsString, isCustomTransactionJson.equalsIgnoreCase("true"));
                JSONObject outerJSONObject = new JSONObject();
                JSONArray sigValues = new JSONArray();
                JSONArray displayValues = new JSONArray();
                LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>> eachTx;
                LinkedHashMap<String, String> dispMap;
                for (int i = 0; i < transactionDetails.size(); i++) {
                    eachTx = transactionDetails.get(i);
                    Set<LinkedHashMap<String, String>> sigContainer = eachTx.keySet();
                    debugLog("sigMap size =" + sigContainer.size());
                    JSONObject sigJSONObj = new JSONObject();
                    Iterator<LinkedHashMap<String, String>> sigIterator = sigContainer.iterator();
                    StringBuffer sigEntryBuffer = new StringBuffer("{");
                    LinkedHashMap<String, String> customSigMap = null;
                    while (sigIterator.hasNext()) {
                        customSigMap = sigIterator.next();
                        Set<String> set = customSigMap.keySet();
                        // Get an iterator
                        Iterator sigItr = set.iterator();
                        while (sigItr.hasNext()) {
                            String sigKey = (String) sigItr.next();
                            String sigValue = customSigMap.get(sigKey);
                            sigJSONObj.put(sigKey, sigValue);
                            sigEntryBuffer.append("\"");
                            sigEntryBuffer.append(sigKey);
                            sigEntryBuffer.append("\"");
                            sigEntryBuffer.append(":");
                            sigEntryBuffer.append("\"");
                            sigEntryBuffer.append(sigValue);
                            sigEntryBuffer.append("\",");
                        }

                        sigEntryBuffer = sigEntryBuffer.deleteCharAt(sigEntryBuffer.toString().lastIndexOf(",")).append("}");
                    }

                    sigValues.put(sigEntryBuffer.toString());

                    dispMap = eachTx.get(customSigMap);
                    JSONObject dispObject = new JSONObject();
                    StringBuffer dispEntryBuffer = new StringBuffer("{");
                    Set<String> set2 = dispMap.keySet();

                    Iterator itr2 = set2.iterator();
                    while (itr2.hasNext()) {
                        String keyDisp = (String) itr2.next();
                        String valueDisp = dispMap.get(keyDisp);
                        dispObject.put(keyDisp, valueDisp);
                        dispEntryBuffer.append("\"");
                        dispEntryBuffer.append(keyDisp);
                        dispEntryBuffer.append("\"");
                        dispEntryBuffer.append(":");
                        dispEntryBuffer.append("\"");
                        dispEntryBuffer.append(valueDisp);
                        dispEntryBuffer.append("\",");
                    }
                    dispEntryBuffer = dispEntryBuffer.deleteCharAt(dispEntryBuffer.toString().lastIndexOf(",")).append("}");

                    displayValues.put(dispEntryBuffer.toString());
                }

                outerJSONObject.put("sigValues", sigValues);
                outerJSONObject.put("displayValues", displayValues);

                //transaction output string
                StringBuffer txStringBuffer = new StringBuffer("{");

                txStringBuffer.append("\"txValues\"");
                txStringBuffer.append(":");
                txStringBuffer.append("{");
                txStringBuffer.append("\"sigValues\"");
                txStringBuffer.append(":");
                txStringBuffer.append(sigValues);
                txStringBuffer.append(",");
                txStringBuffer.append("\"displayValues\"");
                txStringBuffer.append(":");
                txStringBuffer.append(displayValues);

                txStringBuffer.append("}}");

                debugLog(">> getTransactionDetails output: " + txStringBuffer.toString());

                promise.resolve(txStringBuffer.toString());
            }
        } catch(JSONException jsex) {
            promise.reject("[JalroNex.getTransactionDetails] Failed to parse parameters: " + jsex.getMessage());
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.getTransactionDetails] Error unable to get transaction details: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.getTransactionDetails] JalroNex - getTransactionDetails Error: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void signOfflineTransactionDetails(ReadableArray args, Promise promise) {
        String offlineTx = null;
        try {
            String tsn = args.getString(0);
            String pin = args.getString(1);
            String accountPin = args.getString(2);
            offlineTx = args.getString(3);

            offlineTx = offlineTx.trim();
            debugLog(">> signOfflineTransactionDetails received " + offlineTx);
            if(offlineTx.startsWith("\"") && offlineTx.endsWith("\""))
                offlineTx = offlineTx.substring(1, offlineTx.length()-1);

            String likeStringTxValues = offlineTx.replace("\\","");

            ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactionDetails = null;

            // try each conversion strategy in turn, on the raw and on the unescaped text
            transactionDetails = convertFromJSON(offlineTx);
            if (transactionDetails == null)
                transactionDetails = convertFromJSON(likeStringTxValues);
            if (transactionDetails == null)
                transactionDetails = convertFromJSON1(offlineTx);
            if (transactionDetails == null)
                transactionDetails = convertFromJSON1(likeStringTxValues);
            if (transactionDetails == null)
                transactionDetails = convertFromJSON0(offlineTx);
            if (transactionDetails == null)
                transactionDetails = convertFromJSON0(likeStringTxValues);

            if (transactionDetails == null) {
                if (internalException != null) {
                    promise.reject("Failed to sign transactionDetails: " + internalException.getMessage());
                    // clear the stored exception
                    internalException = null;
                    return;
                }
            }

            String servicePIN;
            if (args.size() > 4) {
                servicePIN = args.getString(4);
            } else {
                servicePIN = null;
            }

            ServiceAccountToken ezAccount = null;

            if (servicePIN != null && servicePIN.length() != 0) {
                ezAccount = FingerprintLog.loadAccountWithPin(tsn,servicePIN);
            } else {
                ezAccount = getEzAccountFromString(tsn, promise);
            }

            if (ezAccount != null) {

                String otp = null;


                if (pin == null || pin.equals("") || pin.length() == 0) {
                    if(accountPin!=null && !(accountPin.equals("")) && accountPin.length()!=0)
                        otp = FingerprintLog.signOfflineWithAccountPin(ezAccount,accountPin,transactionDetails);
                    else
                        otp = FingerprintLog.signOfflineWithoutPin(ezAccount, transactionDetails);
                } else {
                   if (accountPin!= null && !(accountPin.equals("")) && accountPin.length()!=0)
                       otp = FingerprintLog.signOfflineWithBothPins(ezAccount, pin, accountPin, transactionDetails);
                   else
                        otp = FingerprintLog.signOfflineWithPin(ezAccount, pin, transactionDetails);
                }

                String ezAccountAsString;
                if (servicePIN != null && servicePIN.length() != 0) {
                    ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(ezAccount.getAccountSN(), servicePIN);
                } else {
                    ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(ezAccount.getAccountSN()));
                }

                JSONObject jobj = new JSONObject();
                jobj.put("otp", otp);
                jobj.put("EzAccount", ezAccountAsString);
                promise.resolve(jobj.toString());
            } else {
                promise.reject("[JalroNex.signOfflineTransactionDetails] Error retrieving EzAccount object");
            }


        } catch (NumberFormatException ne) {
            promise.reject("[JalroNex.signOfflineTransactionDetails] Error invalid txStatus parameter: " + ne.getMessage());
            debugStackTrace(ne);
        } catch(JSONException jsex) {
            promise.reject("[JalroNex.signOfflineTransactionDetails] Failed to parse parameters: " + jsex.getMessage());
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.signOfflineTransactionDetails] Error unable to sign offline transaction: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.signOfflineTransactionDetails] Error signing offline transaction details: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void signOfflineTransactionWithData(ReadableArray args, Promise promise) {
        String offlineTx = null;
        try {
            String tsn = args.getString(0);
            String pin = args.getString(1);
            offlineTx = args.getString(2);
            offlineTx = offlineTx.trim();
            if(offlineTx.startsWith("\"") && offlineTx.endsWith("\""))
                offlineTx = offlineTx.substring(1, offlineTx.length()-1);

            String likeStringTxValues = offlineTx.replace("\\","");

            JSONObject outerjson = new JSONObject(likeStringTxValues);
            LinkedHashMap<String, String> sigMap;

            sigMap = new LinkedHashMap<>();

            // Get an enumeration of the top-level keys in the mapping.
            Iterator enum2 = outerjson.keys();

            // Continue until there are no more keys.
            while (enum2.hasNext()) {
                // Get the next top-level key.
                String key = (String) enum2.next();
                sigMap.put(key, outerjson.getString(key));
            }

            // Clear the map; the entries are added again below in the order the keys appear in the text.
            sigMap.clear();
            outerjson = new JSONObject(likeStringTxValues);
            enum2 = outerjson.keys();

            Iterator itr2 = enum2;

            TreeMap<Integer, String> sigKeySet = new TreeMap<Integer, String>();

            while (itr2.hasNext()) {
                String keySig = (String) itr2.next();
                keySig = "\"" + keySig + "\":" ;
                sigKeySet.put(likeStringTxValues.indexOf(keySig), keySig);
            }

            Set<Integer> sigKeyIndexSet = sigKeySet.keySet();

            Iterator<Integer> itr3 = sigKeyIndexSet.iterator();
            while (itr3.hasNext()) {
                Integer sigkey = itr3.next();
                String keyString = sigKeySet.get(sigkey);
                keyString = keyString.substring(1, keyString.length()-2);
                String value = outerjson.getString(keyString);
                sigMap.put(keyString.replace("/", "\\/"), value);
            }

            String servicePin;
            if (args.size() > 3) {
                servicePin = args.getString(3);
            } else {
                servicePin = null;
            }

            ServiceAccountToken ezAccount;
            String otp;
            if (servicePin != null && servicePin.length() != 0) {
                ezAccount = FingerprintLog.loadAccountWithPin(tsn, servicePin);
            } else {
                ezAccount = getEzAccountFromString(tsn, promise);
            }
            if (ezAccount != null) {
                otp = FingerprintLog.signOfflineWithData(ezAccount, pin,sigMap);
                String ezAccountAsString;
                if (servicePin != null && servicePin.length() != 0) {
                    ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(ezAccount.getAccountSN(), servicePin);
                }
                else {
                    ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(ezAccount.getAccountSN()));
                }
                JSONObject jobj = new JSONObject();
                jobj.put("otp", otp);
                jobj.put("EzAccount", ezAccountAsString);
                promise.resolve(jobj.toString());

            } else {
                promise.reject("[JalroNex.signOfflineTransactionWithData] Error retrieving EzAccount object");
            }


        } catch (NumberFormatException ne) {
            promise.reject("[JalroNex.signOfflineTransactionWithData] Error invalid txStatus parameter: " + ne.getMessage());
            debugStackTrace(ne);
        } catch(JSONException jsex) {
            promise.reject("[JalroNex.signOfflineTransactionWithData] Failed to parse parameters: " + jsex.getMessage());
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.signOfflineTransactionWithData] Error unable to sign offline transaction: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.signOfflineTransactionWithData] Error signing offline transaction with data: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void signOfflineTransactionWithDataWithPIN(ReadableArray args, Promise promise) {
        String offlineTx = null;
        try {
            String tsn = args.getString(0);
            String pin = args.getString(1);
            String accountPin = args.getString(2);
            offlineTx = args.getString(3);
            offlineTx = offlineTx.trim();
            if(offlineTx.startsWith("\"") && offlineTx.endsWith("\""))
                offlineTx = offlineTx.substring(1, offlineTx.length()-1);

            String likeStringTxValues = offlineTx.replace("\\","");

            JSONObject outerjson = new JSONObject(likeStringTxValues);
            LinkedHashMap<String, String> sigMap;

            sigMap = new LinkedHashMap<>();

            // Get an enumeration of the top-level keys in the mapping.
            Iterator enum2 = outerjson.keys();

            // Continue until there are no more keys.
            while (enum2.hasNext()) {
                // Get the next top-level key.
                String key = (String) enum2.next();
                sigMap.put(key, outerjson.getString(key));
            }

            // Clear the map; the entries are added again below in the order the keys appear in the text.
            sigMap.clear();
            outerjson = new JSONObject(likeStringTxValues);
            enum2 = outerjson.keys();

            Iterator itr2 = enum2;

            TreeMap<Integer, String> sigKeySet = new TreeMap<Integer, String>();

            while (itr2.hasNext()) {
                String keySig = (String) itr2.next();
                keySig = "\"" + keySig + "\":" ;
                sigKeySet.put(likeStringTxValues.indexOf(keySig), keySig);
            }

            Set<Integer> sigKeyIndexSet = sigKeySet.keySet();

            Iterator<Integer> itr3 = sigKeyIndexSet.iterator();
            while (itr3.hasNext()) {
                Integer sigkey = itr3.next();
                String keyString = sigKeySet.get(sigkey);
                keyString = keyString.substring(1, keyString.length()-2);
                String value = outerjson.getString(keyString);
                sigMap.put(keyString.replace("/", "\\/"), value);
            }

            String servicePin;
            if (args.size() > 4) {
                servicePin = args.getString(4);
            } else {
                servicePin = null;
            }

            ServiceAccountToken ezAccount;
            String otp;
            if (servicePin != null && servicePin.length() != 0) {
                ezAccount = FingerprintLog.loadAccountWithPin(tsn, servicePin);
            } else {
                ezAccount = getEzAccountFromString(tsn, promise);
            }
            if (ezAccount != null) {
                otp = FingerprintLog.signOfflineWithDataAndPin(ezAccount, pin, accountPin, sigMap);
                String ezAccountAsString;
                if (servicePin != null && servicePin.length() != 0) {
                    ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(ezAccount.getAccountSN(), servicePin);
                }
                else {
                    ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(ezAccount.getAccountSN()));
                }
                JSONObject jobj = new JSONObject();
                jobj.put("otp", otp);
                jobj.put("EzAccount", ezAccountAsString);
                promise.resolve(jobj.toString());

            } else {
                promise.reject("[JalroNex.signOfflineTransactionWithDataWithPIN] Error retrieving EzAccount object");
            }


        } catch (NumberFormatException ne) {
            promise.reject("[JalroNex.signOfflineTransactionWithDataWithPIN] Error invalid txStatus parameter: " + ne.getMessage());
            debugStackTrace(ne);
        } catch(JSONException jsex) {
            promise.reject("[JalroNex.signOfflineTransactionWithDataWithPIN] Failed to parse parameters: " + jsex.getMessage());
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.signOfflineTransactionWithDataWithPIN] Error unable to sign offline transaction: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.signOfflineTransactionWithDataWithPIN] Error signing offline transaction data with pin: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void signTransactionDetails(ReadableArray args, Promise promise) {
        InputStream inputStream = null;
        try {
            ServiceAccountToken ezAccount = null;
            String tsn = args.getString(0);
            String txPin = args.getString(1);
            String sn = args.getString(2);
            int txStatus = Integer.parseInt(args.getString(3));
            String transactionType = args.getString(4);
            String transactionDetails = args.getString(5);

            transactionDetails = transactionDetails.trim();

            if(transactionDetails.startsWith("\"") && transactionDetails.endsWith("\""))
                transactionDetails = transactionDetails.substring(1, transactionDetails.length()-1);

            debugLog(">> signTransactionDetails:: txValues, " + transactionDetails);

            String likeStringTxValues = transactionDetails.replace("\\","");
            ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> txDetailsArrayList = null;
            // try each conversion strategy in turn, on the raw and on the unescaped text
            txDetailsArrayList = convertFromJSON(transactionDetails);
            if (txDetailsArrayList == null)
                txDetailsArrayList = convertFromJSON(likeStringTxValues);
            if (txDetailsArrayList == null)
                txDetailsArrayList = convertFromJSON1(transactionDetails);
            if (txDetailsArrayList == null)
                txDetailsArrayList = convertFromJSON1(likeStringTxValues);
            if (txDetailsArrayList == null)
                txDetailsArrayList = convertFromJSON0(transactionDetails);
            if (txDetailsArrayList == null)
                txDetailsArrayList = convertFromJSON0(likeStringTxValues);



            if (txDetailsArrayList == null) {
                if (internalException != null) {
                    promise.reject("[JalroNex.signTransactionDetails] Failed to sign transactionDetails: " + internalException.getMessage());
                    // clear store exception
                    internalException = null;
                    return;
                }
            }
            
            String servicePIN;
            if (args.size() > 6) {
                servicePIN = args.getString(6);
            } else {
                servicePIN = null;
            }

            if (servicePIN != null && servicePIN.length() != 0) {
                ezAccount = FingerprintLog.loadAccountWithPin(tsn,servicePIN);
            } else {
                ezAccount = getEzAccountFromString(tsn, promise);
            }
            String otp;
            if (ezAccount != null) {
                debugLog(">> ezAccount sn " + ezAccount.getAccountSN());
                inputStream = this.getReactApplicationContext().getAssets().open("EZToken/ezm.cer");
                debugLog("EZToken/ezm.cer Path " + inputStream);
                if (txPin != null && (!txPin.equals("")) && txPin.length()!=0) {
                    if (transactionType != null && (!transactionType.equals("")) && transactionType.length()!=0) {
                        otp = FingerprintLog.signTransactionWithBothPins(ezAccount, txPin, sn, txDetailsArrayList, txStatus, transactionType, inputStream);
                    } else {
                        otp = FingerprintLog.signTransactionWithPin(ezAccount, txPin, sn, txDetailsArrayList, txStatus, inputStream);
                    }
                }
                else {
                    if (transactionType != null && (!transactionType.equals("")) && transactionType.length()!=0){
                        otp = FingerprintLog.signTransactionWithAccountPin(ezAccount, sn, txDetailsArrayList, txStatus, transactionType, inputStream);
                    }
                    else {
                        otp = FingerprintLog.signTransaction(ezAccount, sn, txDetailsArrayList, txStatus, inputStream);
                    }
                }

                String ezAccountAsString;
                if (servicePIN != null && servicePIN.length() != 0) {
                    ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(ezAccount.getAccountSN(), servicePIN);
                }
                else {
                    ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(ezAccount.getAccountSN()));
                }

                JSONObject jobj = new JSONObject();
                jobj.put("payload", otp);
                jobj.put("EzAccount", ezAccountAsString);
                promise.resolve(jobj.toString());
            } else {
                promise.reject("[JalroNex.signTransactionDetails] Error retrieving EzAccount object");
            }

        } catch (JSONException je) {
            promise.reject("[JalroNex.signTransactionDetails] Failed to parse parameters: " + je.getMessage());
        } catch (NumberFormatException ne) {
            promise.reject("[JalroNex.signTransactionDetails] Error invalid txStatus parameter: " + ne.getMessage());
            debugStackTrace(ne);
        } catch (FingerprintException fe) {
            promise.reject("[JalroNex.signTransactionDetails] Error unable to sign transaction: " + fe.getMessage());
            debugStackTrace(fe);
        } catch (IOException ie) {
            promise.reject("[JalroNex.signTransactionDetails] Failed open ezm.cer. Ensure the file ezm.cer is in the assets folder.");
            debugStackTrace(ie);
        } catch (Exception ge) {
            promise.reject("[JalroNex.signTransactionDetails] Error signing transaction details: " + ge.getMessage());
            debugStackTrace(ge);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ie) {
                    debugStackTrace(ie);
                }
            }
        }
    }

    @ReactMethod
    public void signTransactionWithData(ReadableArray args, Promise promise) {
        InputStream inputStream = null;
        try {
            String tsn = args.getString(0);
            String securityPin = args.getString(1);
            int txStatus = Integer.parseInt(args.getString(2));
            String txPin = args.getString(3);
            String txText = args.getString(4);

            txText = txText.trim();
            if(txText.startsWith("\"") && txText.endsWith("\""))
                txText = txText.substring(1, txText.length()-1);

            txText = txText.replace("\\","");

            JSONObject outerjson = new JSONObject(txText);
            LinkedHashMap<String, String> sigMap;

            sigMap = new LinkedHashMap<>();

            // Get an enumeration of the top-level keys in the mapping.
            Iterator enum2 = outerjson.keys();

            // Continue until there are no more keys.
            while (enum2.hasNext()) {
                // Get the next top-level key.
                String key = (String) enum2.next();
                sigMap.put(key, outerjson.getString(key));
            }

            // Clear the map; the entries are added again below in the order the keys appear in the text.
            sigMap.clear();
            outerjson = new JSONObject(txText);
            enum2 = outerjson.keys();

            Iterator itr2 = enum2;

            TreeMap<Integer, String> sigKeySet = new TreeMap<Integer, String>();

            while (itr2.hasNext()) {
                String keySig = (String) itr2.next();
                keySig = "\"" + keySig + "\":" ;
                sigKeySet.put(txText.indexOf(keySig), keySig);
            }

            Set<Integer> sigKeyIndexSet = sigKeySet.keySet();

            Iterator<Integer> itr3 = sigKeyIndexSet.iterator();
            while (itr3.hasNext()) {
                Integer sigkey = itr3.next();
                String keyString = sigKeySet.get(sigkey);
                keyString = keyString.substring(1, keyString.length()-2);
                String value = outerjson.getString(keyString);
                sigMap.put(keyString.replace("/", "\\/"), value);
            }

            String servicePin;
            if (args.size() > 5) {
                servicePin = args.getString(5);
            } else {
                servicePin = null;
            }

            ServiceAccountToken ezAccount;
            String otp;
            if (servicePin != null && servicePin.length() != 0) {
                ezAccount = FingerprintLog.loadAccountWithPin(tsn, servicePin);
            } else {
                ezAccount = getEzAccountFromString(tsn, promise);
            }
            if (ezAccount != null) {
                inputStream = this.getReactApplicationContext().getAssets().open("EZToken/ezm.cer");
                debugLog("EZToken/ezm.cer Path " + inputStream);
                otp = FingerprintLog.signTransactionWithData(ezAccount, securityPin, sigMap, txStatus, txPin, inputStream);
                String ezAccountAsString;
                if (servicePin != null && servicePin.length() != 0) {
                    ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(ezAccount.getAccountSN(), servicePin);
                }
                else {
                    ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(ezAccount.getAccountSN()));
                }
                JSONObject jobj = new JSONObject();
                jobj.put("payload", otp);
                jobj.put("EzAccount", ezAccountAsString);
                promise.resolve(jobj.toString());

            } else {
                promise.reject("[JalroNex.signTransactionWithData] Error retrieving EzAccount object");
            }


        } catch (NumberFormatException ne) {
            promise.reject("[JalroNex.signTransactionWithData] Error invalid txStatus parameter: " + ne.getMessage());
            debugStackTrace(ne);
        } catch(JSONException jsex) {
            promise.reject("[JalroNex.signTransactionWithData] Failed to parse parameters: " + jsex.getMessage());
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.signTransactionWithData] Error unable to sign transaction: " + fe.getMessage());
            debugStackTrace(fe);
        } catch (IOException ie) {
            promise.reject("[JalroNex.signTransactionWithData] Failed open ezm.cer. Ensure the file ezm.cer is in the assets folder.");
            debugStackTrace(ie);
        } catch(Exception ge) {
            promise.reject("[JalroNex.signTransactionWithData] Error signing transaction with data: " + ge.getMessage());
            debugStackTrace(ge);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ie) {
                    debugStackTrace(ie);
                }
            }
        }
    }

    @ReactMethod
    public void signTransactionWithDataWithPIN(ReadableArray args, Promise promise) {
        InputStream inputStream = null;
        try {
            String tsn = args.getString(0);
            String securityPin = args.getString(1);
            String accountPin = args.getString(2);
            int txStatus = Integer.parseInt(args.getString(3));
            String txPin = args.getString(4);
            String txText = args.getString(5);

            txText = txText.trim();
            if(txText.startsWith("\"") && txText.endsWith("\""))
                txText = txText.substring(1, txText.length()-1);

            txText = txText.replace("\\","");

            JSONObject outerjson = new JSONObject(txText);
            LinkedHashMap<String, String> sigMap;

            sigMap = new LinkedHashMap<>();

            // Get an enumeration of the top-level keys in the mapping.
            Iterator enum2 = outerjson.keys();

            // Continue until there are no more keys.
            while (enum2.hasNext()) {
                // Get the next top-level key.
                String key = (String) enum2.next();
                sigMap.put(key, outerjson.getString(key));
            }

            // Clear the map; the entries are added again below in the order the keys appear in the text.
            sigMap.clear();
            outerjson = new JSONObject(txText);
            enum2 = outerjson.keys();

            Iterator itr2 = enum2;

            TreeMap<Integer, String> sigKeySet = new TreeMap<Integer, String>();

            while (itr2.hasNext()) {
                String keySig = (String) itr2.next();
                keySig = "\"" + keySig + "\":" ;
                sigKeySet.put(txText.indexOf(keySig), keySig);
            }

            Set<Integer> sigKeyIndexSet = sigKeySet.keySet();

            Iterator<Integer> itr3 = sigKeyIndexSet.iterator();
            while (itr3.hasNext()) {
                Integer sigkey = itr3.next();
                String keyString = sigKeySet.get(sigkey);
                keyString = keyString.substring(1, keyString.length()-2);
                String value = outerjson.getString(keyString);
                sigMap.put(keyString.replace("/", "\\/"), value);
            }

            String servicePin;
            if (args.size() > 6) {
                servicePin = args.getString(6);
            } else {
                servicePin = null;
            }

            ServiceAccountToken ezAccount;
            String otp;
            if (servicePin != null && servicePin.length() != 0) {
                ezAccount = FingerprintLog.loadAccountWithPin(tsn, servicePin);
            } else {
                ezAccount = getEzAccountFromString(tsn, promise);
            }
            if (ezAccount != null) {
                inputStream = this.getReactApplicationContext().getAssets().open("EZToken/ezm.cer");
                debugLog("EZToken/ezm.cer Path " + inputStream);
                otp = FingerprintLog.signTransactionWithDataAndPin(ezAccount, securityPin, accountPin, sigMap, txStatus, txPin, inputStream);
                String ezAccountAsString;
                if (servicePin != null && servicePin.length() != 0) {
                    ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(ezAccount.getAccountSN(), servicePin);
                }
                else {
                    ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(ezAccount.getAccountSN()));
                }
                JSONObject jobj = new JSONObject();
                jobj.put("payload", otp);
                jobj.put("EzAccount", ezAccountAsString);
                promise.resolve(jobj.toString());

            } else {
                promise.reject("[JalroNex.signTransactionWithDataWithPIN] Error retrieving EzAccount object");
            }


        } catch (NumberFormatException ne) {
            promise.reject("[JalroNex.signTransactionWithDataWithPIN] Error invalid txStatus parameter: " + ne.getMessage());
            debugStackTrace(ne);
        } catch(JSONException jsex) {
            promise.reject("[JalroNex.signTransactionWithDataWithPIN] Failed to parse parameters: " + jsex.getMessage());
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.signTransactionWithDataWithPIN] Error unable to sign transaction: " + fe.getMessage());
            debugStackTrace(fe);
        } catch (IOException ie) {
            promise.reject("[JalroNex.signTransactionWithDataWithPIN] Failed open ezm.cer. Ensure the file ezm.cer is in the assets folder.");
            debugStackTrace(ie);
        } catch(Exception ge) {
            promise.reject("[JalroNex.signTransactionWithDataWithPIN] Error signing transaction data with pin: " + ge.getMessage());
            debugStackTrace(ge);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ie) {
                    debugStackTrace(ie);
                }
            }
        }
    }


    @ReactMethod
    public void getTransactionPullUID(ReadableArray args, Promise promise) {
        try {
            boolean reuse = false;
            String ezAccount = args.getString(0);
            String doReuse;
            if (args.size() > 1) {
                doReuse = args.getString(1);
            } else {
                doReuse = null;
            }
            if (doReuse != null && doReuse.equals("false")) {
                reuse = false;
            } else {
                reuse = true;
            }
            promise.resolve(FingerprintLog.getTransactionPullUid(ezAccount, reuse));
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.getTransactionPullUID] Error unable to get transaction UID: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.getTransactionPullUID] Failed to parse parameters: " + ge.getMessage());
        }
    }

    @ReactMethod
    public void getTransactionPullGID(ReadableArray args, Promise promise) {
        try {
            boolean reuse = false;
            String ezAccount = args.getString(0);
            String doReuse;
            if (args.size() > 1) {
                doReuse = args.getString(1);
            } else {
                doReuse = null;
            }
            if (doReuse != null && doReuse.equals("false")) {
                reuse = false;
            } else {
                reuse = true;
            }
            promise.resolve(FingerprintLog.getTransactionPullGid(ezAccount, reuse));
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.getTransactionPullGID] Error unable to get transaction GID: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.getTransactionPullGID] Failed to parse parameters: " + ge.getMessage());
        }
    }

    @ReactMethod
    public void getTransactionPullRef(ReadableArray args, Promise promise) {
        try {
            boolean reuse = false;
            String ezAccount = args.getString(0);
            String doReuse;
            if (args.size() > 1) {
                doReuse = args.getString(1);
            } else {
                doReuse = null;
            }
            if (doReuse != null && doReuse.equals("false")) {
                reuse = false;
            } else {
                reuse = true;
            }
            promise.resolve(FingerprintLog.getTransactionPullRef(ezAccount, reuse));
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.getTransactionPullRef] Error unable to get transaction Reference: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.getTransactionPullRef] JalroNex - getTransactionPullRef Error: " + ge.getMessage());
        }
    }

    @ReactMethod
    public void getOfflineTransactionUID(ReadableArray args, Promise promise) {
        try {
            String ezAccount, doReuse;
            boolean reuse = false;
            ezAccount = args.getString(0);
            if (args.size() > 1) {
                doReuse = args.getString(1);
            } else {
                doReuse = null;
            }
            if (doReuse != null && doReuse.equals("false")) {
                reuse = false;
            } else {
                reuse = true;
            }
            promise.resolve(FingerprintLog.getOfflineTransactionUid(ezAccount, reuse));
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.getOfflineTransactionUID] Error unable to get offline transaction UID: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.getOfflineTransactionUID] JalroNex - getOfflineTransactionUID Error:  " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void getOfflineTransactionGID(ReadableArray args, Promise promise) {
        try {
            boolean reuse = false;
            String ezAccount = args.getString(0);
            String doReuse;
            if (args.size() > 1) {
                doReuse = args.getString(1);
            } else {
                doReuse = null;
            }
            if (doReuse != null && doReuse.equals("false")) {
                reuse = false;
            } else {
                reuse = true;
            }
            promise.resolve(FingerprintLog.getOfflineTransactionGid(ezAccount, reuse));
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.getOfflineTransactionGID] Error unable to get offline transaction GID: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.getOfflineTransactionGID] JalroNex - getOfflineTransactionGID Error: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void getOfflineTransactionRef(ReadableArray args, Promise promise) {
        try {
            boolean reuse = false;
            String ezAccount = args.getString(0);
            String doReuse;
            if (args.size() > 1) {
                doReuse = args.getString(1);
            } else {
                doReuse = null;
            }
            if (doReuse != null && doReuse.equals("false")) {
                reuse = false;
            } else {
                reuse = true;
            }
            promise.resolve(FingerprintLog.getOfflineTransactionRef(ezAccount, reuse));
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.getOfflineTransactionRef] Error unable to get offline transaction Reference: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.getOfflineTransactionRef] JalroNex - getOfflineTransactionRef Error: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void getOTP(ReadableArray args, Promise promise) {
        Thread genOTPThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String tsn, otp;
                    ServiceAccountToken account;
                    tsn = args.getString(0);
                    String servicePIN;
                    if (args.size() > 1) {
                        servicePIN = args.getString(1);
                    } else {
                        servicePIN = null;
                    }

                    if (servicePIN != null && servicePIN.length() != 0) {
                        account = FingerprintLog.loadAccountWithPin(tsn, servicePIN);
                    } else {
                        account = accountFromString(JalroNexModule.this, tsn, promise);
                    }
                    if (account != null) {
                        otp = FingerprintLog.generateOtp(account);
                        if (otp != null) {
                            String ezAccountAsString;
                            if (servicePIN != null && servicePIN.length() != 0) {
                                ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(account.getAccountSN(), servicePIN);
                            } else {
                                ezAccountAsString = accountToString(JalroNexModule.this, FingerprintLog.findAccount(account.getAccountSN()));
                            }
                            if (ezAccountAsString != null) {
                                JSONObject jobj = new JSONObject();
                                jobj.put("otp", otp);
                                jobj.put("EzAccount", ezAccountAsString);
                                String otpVal = jobj.toString();
                                promise.resolve(otpVal);
                            } else {
                                promise.reject("[JalroNex.getOTP] Error unable to generate OTP.");
                            }
                        } else {
                            promise.reject("[JalroNex.getOTP] Error unable to generate OTP");
                        }

                    } else {
                        promise.reject("[JalroNex.getOTP] Error retrieving EzAccount object");
                    }
                } catch (JSONException jse) {
                    promise.reject("[JalroNex.getOTP] Failed to parse parameters: " + jse.getMessage());
                } catch (FingerprintException fe) {
                    promise.reject("[JalroNex.getOTP] Error unable to generate OTP: " + fe.getMessage());
                    logStackTrace(JalroNexModule.this, fe);
                } catch(Exception ge) {
                    promise.reject("[JalroNex.getOTP] Error unable to generate OTP: " + ge.getMessage());
                    logStackTrace(JalroNexModule.this, ge);
                }
            }
        });
        genOTPThread.start();
    }

    @ReactMethod
    public void getOTPWithPIN(ReadableArray args, Promise promise) {
        try {
            String tsn, pin, otp;
            ServiceAccountToken account;
            tsn = args.getString(0);
            pin = args.getString(1);
            String servicePIN;
            if (args.size() > 2) {
                servicePIN = args.getString(2);
            } else {
                servicePIN = null;
            }

            if (servicePIN != null && servicePIN.length() != 0) {
                account = FingerprintLog.loadAccountWithPin(tsn,servicePIN);
            }
            else {
                account = getEzAccountFromString(tsn, promise);
            }
            if (account != null) {
                otp = FingerprintLog.generateOtpWithPin(account, pin);
                if (otp != null) {
                    String ezAccountAsString;
                    if (servicePIN != null && servicePIN.length() != 0) {
                        ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(account.getAccountSN(), servicePIN);
                    }
                    else {
                        ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(account.getAccountSN()));
                    }
                    if (ezAccountAsString != null) {
                        JSONObject jobj = new JSONObject();
                        jobj.put("otp", otp);
                        jobj.put("EzAccount", ezAccountAsString);
                        promise.resolve(jobj.toString());
                    } else {
                        promise.reject("[JalroNex.getOTPWithPIN] Error unable to generate OTP.");
                    }
                } else {
                    promise.reject("[JalroNex.getOTPWithPIN] Error unable to generate OTP");
                }

            } else {
                promise.reject("[JalroNex.getOTPWithPIN] Error retrieving EzAccount object");
            }
        } catch (JSONException jse) {
            promise.reject("[JalroNex.getOTPWithPIN] Failed to parse parameters: " + jse.getMessage());
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.getOTPWithPIN] Error unable to generate OTP: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.getOTPWithPIN] Error unable to generate OTP: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void getSignatureOTP(ReadableArray args, Promise promise) {
        Thread genOTPThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String tsn, otp;
                    ServiceAccountToken account;
                    tsn = args.getString(0);
                    JSONObject json = new JSONObject(args.getString(1));
                    JSONArray sigData = json.getJSONArray("sigdata");

                    String servicePIN;
                    if (args.size() > 2) {
                        servicePIN = args.getString(2);
                    } else {
                        servicePIN = null;
                    }

                    if (servicePIN != null && servicePIN.length() != 0) {
                        account = FingerprintLog.loadAccountWithPin(tsn, servicePIN);
                    } else {
                        account = accountFromString(JalroNexModule.this, tsn, promise);
                    }

                    int dataLength = 0;
                    dataLength = sigData.length();
                    if (dataLength > 0) {
                        String[] tempSigData = new String[dataLength];
                        for (int i = 0; i < dataLength; i++) {
                            tempSigData[i] = sigData.getString(i);
                        }

                        if (account != null) {
                            otp = FingerprintLog.generateSignatureOtp(account, tempSigData);
                            if (otp != null) {
                                String ezAccountAsString;
                                if (servicePIN != null && servicePIN.length() != 0) {
                                    ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(account.getAccountSN(), servicePIN);
                                } else {
                                    ezAccountAsString = accountToString(JalroNexModule.this, FingerprintLog.findAccount(account.getAccountSN()));
                                }
                                if (ezAccountAsString != null) {
                                    JSONObject jobj = new JSONObject();
                                    jobj.put("otp", otp);
                                    jobj.put("EzAccount", ezAccountAsString);
                                    String otpVal = jobj.toString();
                                    promise.resolve(otpVal);
                                } else {
                                    promise.reject("[JalroNex.getSignatureOTP] Error unable to generate OTP.");
                                }
                            } else {
                                promise.reject("[JalroNex.getSignatureOTP] Error unable to generate OTP");
                            }

                        } else {
                            promise.reject("[JalroNex.getSignatureOTP] Error retrieving EzAccount object");
                        }
                    } else {
                        promise.reject("[JalroNex.getSignatureOTP] Invalid signature parameter count.");
                    }
                } catch (JSONException jse) {
                    promise.reject("[JalroNex.getSignatureOTP] Failed to parse parameters: " + jse.getMessage());
                } catch (FingerprintException fe) {
                    promise.reject("[JalroNex.getSignatureOTP] Error unable to generate signature OTP: " + fe.getMessage());
                    logStackTrace(JalroNexModule.this, fe);
                } catch(Exception ge) {
                    promise.reject("[JalroNex.getSignatureOTP] Error unable to generate signature OTP: " + ge.getMessage());
                    logStackTrace(JalroNexModule.this, ge);
                }
            }
        });
        genOTPThread.start();
    }

    @ReactMethod
    public void getSignatureOTPWithPIN(ReadableArray args, Promise promise) {
        try {
            String tsn, otp;
            ServiceAccountToken account;
            tsn = args.getString(0);
            String pin = args.getString(1);
            JSONObject json = new JSONObject(args.getString(2));
            JSONArray sigData = json.getJSONArray("sigdata");

            String servicePIN;
            if (args.size() > 3) {
                servicePIN = args.getString(3);
            } else {
                servicePIN = null;
            }

            if (servicePIN != null && servicePIN.length() != 0) {
                account = FingerprintLog.loadAccountWithPin(tsn,servicePIN);
            }
            else {
                account = getEzAccountFromString(tsn, promise);
            }

            int dataLength = 0;
            dataLength = sigData.length();
            if (dataLength > 0) {
                String[] tempSigData = new String[dataLength];
                for (int i = 0; i < dataLength; i++) {
                    tempSigData[i] = sigData.getString(i);
                }

                if (account != null) {
                    otp = FingerprintLog.generateSignatureOtpWithPin(account, pin, tempSigData);
                    if (otp != null) {
                        String ezAccountAsString;
                        if (servicePIN != null && servicePIN.length() != 0) {
                            ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(account.getAccountSN(), servicePIN);
                        }
                        else {
                            ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(account.getAccountSN()));
                        }
                        if (ezAccountAsString != null) {
                            JSONObject jobj = new JSONObject();
                            jobj.put("otp", otp);
                            jobj.put("EzAccount", ezAccountAsString);
                            promise.resolve(jobj.toString());
                        } else {
                            promise.reject("[JalroNex.getSignatureOTPWithPIN] Error unable to generate OTP.");
                        }
                    } else {
                        promise.reject("[JalroNex.getSignatureOTPWithPIN] Error unable to generate OTP");
                    }

                } else {
                    promise.reject("[JalroNex.getSignatureOTPWithPIN] Error retrieving EzAccount object");
                }
            } else {
                promise.reject("[JalroNex.getSignatureOTPWithPIN] Invalid signature parameter count.");
            }
        } catch (JSONException jse) {
            promise.reject("[JalroNex.getSignatureOTPWithPIN] Failed to parse parameters: " + jse.getMessage());
        } catch (FingerprintException fe) {
            promise.reject("[JalroNex.getSignatureOTPWithPIN] Error unable to generate signature OTP: " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.getSignatureOTPWithPIN] Error unable to generate signature OTP: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }
    
    @ReactMethod
    public void pullTransactionDetails(ReadableArray args, Promise promise) {
        InputStream inputStream = null;
        try {
            String ezAccountData = args.getString(0);
            String tsn, otp;
            ServiceAccountToken account;
            tsn = ezAccountData;

            String servicePIN;
            if (args.size() > 2) {
                servicePIN = args.getString(2);
            } else {
                servicePIN = null;
            }

            if (servicePIN != null && servicePIN.length() != 0) {
                account = FingerprintLog.loadAccountWithPin(tsn,servicePIN);
            }
            else {
                account = getEzAccountFromString(tsn, promise);
            }
            if (account != null) {
                String headerData = args.getString(1);
                inputStream = this.getReactApplicationContext().getAssets().open("EZToken/ezm.cer");
                debugLog("EZToken/ezm.cer Path " + inputStream);

                otp = FingerprintLog.pullTransactionDetails(account, headerData, inputStream);
                String ezAccountAsString;
                if (servicePIN != null && servicePIN.length() != 0) {
                    ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(account.getAccountSN(), servicePIN);
                }
                else {
                    ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(account.getAccountSN()));
                }

                JSONObject jobj = new JSONObject();
                jobj.put("payload", otp);
                jobj.put("EzAccount", ezAccountAsString);
                promise.resolve(jobj.toString());
            } else {
                promise.reject("[JalroNex.pullTransactionDetails] Error retrieving EzAccount object");
            }
        } catch(JSONException jsex) {
            promise.reject("[JalroNex.pullTransactionDetails] Failed to parse parameters: " + jsex.getMessage());
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.pullTransactionDetails] Error fetching transaction details: " + fe.getMessage());
            debugStackTrace(fe);
        } catch (IOException ie) {
            promise.reject("[JalroNex.pullTransactionDetails] Failed open ezm.cer. Ensure the file ezm.cer is in the assets folder.");
            debugStackTrace(ie);
        } catch(Exception ge) {
            promise.reject("[JalroNex.pullTransactionDetails] Error fetching transaction details: " + ge.getMessage());
            debugStackTrace(ge);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ie) {
                    debugStackTrace(ie);
                }
            }
        }
    }

    @ReactMethod
    public void pullTransactionDetailsWithPIN(ReadableArray args, Promise promise) {
        InputStream inputStream = null;
        try {
            String tsn, otp, ezAccountData, pin;
            ezAccountData = args.getString(0);
            pin = args.getString(1);
            ServiceAccountToken account;

            tsn = ezAccountData;

            String servicePIN;
            if (args.size() > 3) {
                servicePIN = args.getString(3);
            } else {
                servicePIN = null;
            }

            if (servicePIN != null && servicePIN.length() != 0) {
                account = FingerprintLog.loadAccountWithPin(tsn,servicePIN);
            }
            else {
                account = getEzAccountFromString(tsn, promise);
            }
            debugLog("pulltx pin "  + pin);
            if (account != null) {
                String headerData = args.getString(2);
                debugLog("pulltx ref "  + headerData);
                inputStream = this.getReactApplicationContext().getAssets().open("EZToken/ezm.cer");

                otp = FingerprintLog.pullTransactionDetailsWithPin(account, pin, headerData, inputStream);
                debugLog(">> plugin.java payload [" + otp + "]");
                String ezAccountAsString;
                if (servicePIN != null && servicePIN.length() != 0) {
                    ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(account.getAccountSN(), servicePIN);
                }
                else {
                    ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(account.getAccountSN()));
                }

                JSONObject jobj = new JSONObject();
                jobj.put("payload", otp);
                jobj.put("EzAccount", ezAccountAsString);
                promise.resolve(jobj.toString());
            } else {
                promise.reject("[JalroNex.pullTransactionDetailsWithPIN] Error retrieving EzAccount object");
            }
        } catch(JSONException jsex) {
            promise.reject("[JalroNex.pullTransactionDetailsWithPIN] Failed to parse parameters: " + jsex.getMessage());
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.pullTransactionDetailsWithPIN] Error fetching transaction details: " + fe.getMessage());
            debugStackTrace(fe);
        } catch (IOException ie) {
            promise.reject("[JalroNex.pullTransactionDetailsWithPIN] Failed open ezm.cer. Ensure the file ezm.cer is in the assets folder.");
            debugStackTrace(ie);
        } catch(Exception ge) {
            promise.reject("[JalroNex.pullTransactionDetailsWithPIN] Error fetching transaction details: " + ge.getMessage());
            debugStackTrace(ge);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ie) {
                    debugStackTrace(ie);
                }
            }
        }
    }

    @ReactMethod
    public void synchronizeToken(ReadableArray args, Promise promise) {
        InputStream inputStream = null;
        try {
            String ezAccountData = args.getString(0);
            String pin = args.getString(1);
            String tsn, otp;
            ServiceAccountToken account;
            tsn = ezAccountData;

            String servicePIN;
            if (args.size() > 2) {
                servicePIN = args.getString(2);
            } else {
                servicePIN = null;
            }

            if (servicePIN != null && servicePIN.length() != 0) {
                account = FingerprintLog.loadAccountWithPin(tsn,servicePIN);
            }
            else {
                account = getEzAccountFromString(tsn, promise);
            }
            if (account != null) {
                inputStream = this.getReactApplicationContext().getAssets().open("EZToken/ezm.cer");
                debugLog(">> calling sdk syncToken API");
                otp = FingerprintLog.synchronizeTokenPayload(account,pin,inputStream);
                debugLog(">> plugin.java sync payload [" + otp + "]");
                String ezAccountAsString;
                if (servicePIN != null && servicePIN.length() != 0) {
                    ezAccountAsString = FingerprintLog.getEzTokenAccountWithPin(account.getAccountSN(), servicePIN);
                }
                else {
                    ezAccountAsString = getEzAccountAsString(FingerprintLog.findAccount(account.getAccountSN()));
                }

                JSONObject jobj = new JSONObject();
                jobj.put("payload", otp);
                jobj.put("EzAccount", ezAccountAsString);
                promise.resolve(jobj.toString());
            } else {
                debugLog(">> Error retrieving EzAccount object....");
                promise.reject("Error retrieving EzAccount object");
            }
        } catch(JSONException jsex) {
            promise.reject("Failed to parse parameters: " + jsex.getMessage());
        } catch(FingerprintException fe) {
            promise.reject("Error unable to generate synchronization payload: " + fe.getMessage());
            debugStackTrace(fe);
        } catch (IOException ie) {
            promise.reject("Failed open ezm.cer. Ensure the file ezm.cer is in the assets folder.");
            debugStackTrace(ie);
        } catch(Exception ge) {
            promise.reject("Error generating synchronization payload: " + ge.getMessage());
            debugStackTrace(ge);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ie) {
                    debugStackTrace(ie);
                }
            }
        }
    }

    @ReactMethod
    public void getLogs(Promise promise) {
        String jobj = FingerprintLog.getLogs(this.getReactApplicationContext());
        if (jobj == null) {
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"Unable to get logs\"}");
        } else {
            promise.resolve("{\"returnCode\":\"0\",\"returnMessage\":\"" + jobj + "\"}");
        }
    }

    @ReactMethod
    public void getLogFilePath(Promise promise) {
        String jobj = FingerprintLog.getLogFilePath(this.getReactApplicationContext());
        if (jobj == null) {
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"Unable to get log file path\"}");
        } else {
            promise.resolve("{\"returnCode\":\"0\",\"returnMessage\":\"" + jobj + "\"}");
        }
    }

    @ReactMethod
    public void deleteLogFile(Promise promise) {
        FingerprintLog.clearLogFile(this.getReactApplicationContext());
        promise.resolve("{\"returnCode\":\"0\",\"returnMessage\":\"Log file cleared/deleted.\"}");
    }

    @ReactMethod
    public void setLoggingEnabled(ReadableArray args, Promise promise) {
        try {
            String enableLogging =  args.getString(0);
            int mode = 1;
            boolean enableLog = false;
            if (enableLogging != null && enableLogging.equals("true")) {
                enableLog = true;
            }
            if (enableLog && args.size() > 1) {
                String modeParam = args.getString(1);
                debugLog(">> mode param: [" + modeParam + "]");
                if (modeParam!= null && modeParam.toLowerCase().equals("debug")) {
                    mode = 2;
                } else if (modeParam!= null && modeParam.toLowerCase().equals("console")) {
                    mode = 3;
                }
            }

            debugLog(">> logging mode " + mode);

            FingerprintLog.setLogging(this.getReactApplicationContext(), enableLog, mode);
            promise.resolve("{\"returnCode\":\"0\",\"returnMessage\":\"" + (enableLog? "Logging enabled" : "Logging disabled") + "\"}");
        } catch(Exception ge) {
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + ge.getMessage() + "\"}");
        }
    }

    @ReactMethod
    public void getVersion(Promise promise) {
        try {
            promise.resolve(FingerprintLog.getVersion());
        } catch(Exception ge) {
            promise.reject("[JalroNex.getVersion] Error: " + ge.getMessage());
        }
    }

    @ReactMethod
    public void isTouchAuthSupported(Promise promise) {

        Context applicationContext = getReactApplicationContext();
        try {
            if (!FingerprintLog.isFingerprintSupported(applicationContext)) promise.reject("{\"returncode\":\"-1\"}");
              else if (FingerprintLog.isFingerprintEnrolled(applicationContext)) promise.resolve("{\"returncode\":\"0\"}");
               else promise.resolve("{\"returncode\":\"1\"}");
        } catch (FingerprintException fe)
        {
            promise.reject("Error getting fingerprint support " + fe.getMessage());
            debugStackTrace(fe);
        } catch (Exception ge)
        {
            promise.reject("Error getting fingerprint support " + ge.getMessage());
            debugStackTrace(ge);
        }
    }


    @ReactMethod
    public void doFingerprintAuth(ReadableArray args, Promise promise) {
        Context applicationContext = getReactApplicationContext();
        ReactApplicationContext reactContext = getReactApplicationContext();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String titleText = args.getString(0);
                    String statusText = null;
                    if (args.size() > 1) statusText = args.getString(1);
                    boolean fingerprintSupported = FingerprintLog.isFingerprintSupported(applicationContext);
                    boolean fingerprintEnrolled = FingerprintLog.isFingerprintEnrolled(applicationContext);
                    if (fingerprintSupported) {
                        if (fingerprintEnrolled) {

                            if (titleText != null && (titleText.equals("") || titleText.length() == 0)) {
                                titleText = "Fingerprint Authentication";
                            }

                            if (statusText != null && (statusText.equals("") || statusText.length() == 0)) {
                                statusText = "Scan your fingerprint";
                            }


                            Dialog dialog = new Dialog(reactContext, reactContext.getResources().getIdentifier("CustomDialogTheme", "style", reactContext.getPackageName()));
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(reactContext.getResources().getIdentifier("custom_dialog_layout","layout",reactContext.getPackageName()));

                            TextView tvTitle = (TextView) dialog.findViewById(reactContext.getResources().getIdentifier("tvTitle","id",reactContext.getPackageName()));
                            tvTitle.setText(titleText);
                            TextView tvMessage = (TextView) dialog.findViewById(reactContext.getResources().getIdentifier("tvMessage","id",reactContext.getPackageName()));
                            tvMessage.setText(statusText);

                            TextView tvStatus = (TextView) dialog.findViewById(reactContext.getResources().getIdentifier("tvMessage","id",reactContext.getPackageName()));
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            FingerprintLog.ResultCallback resultCallback = new FingerprintLog.ResultCallback(applicationContext) {
                                @Override
                                public void onResult(int code, String message) {
                                    TranslateAnimation shake = new TranslateAnimation(0, 20,0,0);
                                    shake.setDuration(500);
                                    shake.setInterpolator(new CycleInterpolator(4));


                                    if (code == 0) {
                                        try {
                                            FingerprintLog.stopFingerprintListening();
                                        } catch (FingerprintException fe) {
                                            logStackTrace(JalroNexModule.this, fe);
                                        }
                                        String success = "{\"returncode\":\"" + code + "\",\"returnMessage\":\"" + message + "\"}";
                                        promise.resolve(success);
                                        if(dialog!=null && dialog.isShowing())
                                            dialog.cancel();
                                    } else if (code == 1) {
                                        String notsuccess = "{\"returncode\":\"" + code + "\",\"returnMessage\":\"" + message + "\"}";
                                        promise.reject(notsuccess);
                                    } else if (code == -3) {
                                        tvStatus.setText("Fingerprint timeout, try again later");
                                        tvStatus.startAnimation(shake);
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    FingerprintLog.stopFingerprintListening();
                                                } catch (FingerprintException fe) {
                                                    logStackTrace(JalroNexModule.this, fe);
                                                }
                                                dialog.cancel();
                                            }
                                        }, 1500);
                                    } else {
                                        tvStatus.setText("Try again");
                                        tvStatus.startAnimation(shake);
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvStatus.setText("Scan your fingerprint");
                                            }
                                        }, 1500);
                                    }

                                }
                            };
                            FingerprintLog.startFingerprintAuth(dialog,JalroNexModule.this.getReactApplicationContext().getResources().getIdentifier("dialog_root","id",JalroNexModule.this.getReactApplicationContext().getPackageName()),JalroNexModule.this.getReactApplicationContext().getResources().getIdentifier("btnNegative","id",JalroNexModule.this.getReactApplicationContext().getPackageName()),resultCallback);
                        } else {
                            promise.reject("[JalroNex.doFingerprintAuth] {\"returncode\":\"1\",\"returnMessage\":\"No fingerprints enrolled\"}");
                        }
                    } else {
                        promise.reject("[JalroNex.doFingerprintAuth] {\"returncode\":\"-1\",\"returnMessage\":\"Fingerprint authentication not supported\"}");
                    }
                } catch (FingerprintException fe) {
                    logStackTrace(JalroNexModule.this, fe);
                    promise.reject("[JalroNex.doFingerprintAuth] " + "{\"returncode\":\"-101\",\"returnMessage\":\"" + fe.getMessage() + "\"}");
                } catch(Exception ge) {
                    logStackTrace(JalroNexModule.this, ge);
                    promise.reject("[JalroNex.doFingerprintAuth] " + "{\"returncode\":\"-101\",\"returnMessage\":\"" + ge.getMessage() + "\"}");
                }
            }
        });
    }

    @ReactMethod
    public void doFingerprintAuthWithSignature(ReadableArray args, Promise promise) {
        ReactApplicationContext applicationContext = getReactApplicationContext();
        ReactApplicationContext reactContext = getReactApplicationContext();
        debugLog(">> args length " + args.size());
        UiThreadUtil.runOnUiThread(new SignatureAuthRunnable(JalroNexModule.this, args, applicationContext, reactContext, promise));
    }

    @ReactMethod
    public void getEzTokenAccount(ReadableArray args, Promise promise) {
        try {
            String ezAccountData =  args.getString(0);
            String servicePIN;
            if (args.size() > 1) {
                servicePIN = args.getString(1);
            } else {
                servicePIN = null;
            }

            if (servicePIN != null && servicePIN.length() > 0) {
                String EzAccount = FingerprintLog.getEzTokenAccountWithPin(ezAccountData, servicePIN);
                if (EzAccount != null) {
                    if (EzAccount.length() != 0) {
                        promise.resolve(EzAccount);
                    } else {
                        promise.reject("[JalroNex.getEzTokenAccount] " + "Error getting EzAccount.");
                    }
                } else {
                    promise.reject("[JalroNex.getEzTokenAccount] " + "Error getting EzAccount.");
                }
            }
            else {
                String EzAccount = getEzAccountAsString(FingerprintLog.findAccount(ezAccountData));
                if (EzAccount == null) {
                    promise.reject("[JalroNex.getEzTokenAccount] " + "Error getting EzAccount.");
                } else {
                    promise.resolve(EzAccount);
                }
            }
        } catch (FingerprintException fe) {
            promise.reject("[JalroNex.getEzTokenAccount] " + "EzException : " + fe.getMessage());
            debugStackTrace(fe);
        } catch (Exception ge) {
            promise.reject("[JalroNex.getEzTokenAccount] " + "Failed to parse parameters");
        }
    }

    @ReactMethod
    public void saveEzAccount(ReadableArray args, Promise promise) {
        try {
            String appKey =  args.getString(0);
            String ezAccountAsString =  args.getString(1);
            String response = FingerprintLog.saveAccount(appKey, ezAccountAsString);
            if (response == null || response.length() == 0) {
                promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"Error saving EzAccount object\"}");
            } else {
                promise.resolve("{\"returnCode\":\"0\",\"returnMessage\":\"" + response + "\"}");
            }
        } catch(FingerprintException fe) {
            String errorString = "Error saving EzAccount object " + fe.getMessage();
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + errorString + "\"}");
        } catch(Exception ge) {
            String errorString = "Error saving EzAccount object " + ge.getMessage();
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + errorString + "\"}");
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void updateEzAccount(ReadableArray args, Promise promise) {
        try {
            String ezAccount =  args.getString(0);
            String ezAccountAsString =  args.getString(1);
            boolean response = FingerprintLog.updateAccount(ezAccount, ezAccountAsString);
            if (!response) {
                promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"Error updating EzAccount object\"}");
            } else {
                promise.resolve("{\"returnCode\":\"0\",\"returnMessage\":\"EzAccount update successful\"}");
            }
        } catch(FingerprintException fe) {
            String errorString = "Error updating EzAccount object " + fe.getMessage();
            debugStackTrace(fe);
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + errorString + "\"}");
        } catch(Exception ge) {
            String errorString = "Error updating EzAccount object " + ge.getMessage();
            debugStackTrace(ge);
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + errorString + "\"}");
        }
    }

    @ReactMethod
    public void loadLocalEzAccount(ReadableArray args, Promise promise) {
        try {
            String ezAccount =  args.getString(0);
            String localEzAccount = FingerprintLog.loadLocalAccount(ezAccount);
            debugLog(">>>> loadLocalEzAccount plugin len " + localEzAccount.length());
            if (localEzAccount.length() == 0) {
                JSONObject jobj = new JSONObject();
                jobj.put("returnCode", "-1");
                jobj.put("returnMessage", "Error loading EzAccount object");
                promise.resolve(jobj.toString());
            } else {
                JSONObject jobj = new JSONObject();
                jobj.put("returnCode", "0");
                jobj.put("returnMessage", localEzAccount);
                promise.resolve(jobj.toString());
            }
        } catch(FingerprintException fe) {
            String errorString = "Error loading EzAccount object " + fe.getMessage();
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + errorString + "\"}");
            debugStackTrace(fe);
        } catch(JSONException jsonE) {
            debugStackTrace(jsonE);
            String errorString = "Error loading EzAccount object " + jsonE.getMessage();
            JSONObject jobj = new JSONObject();
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + errorString + "\"}");
        }
    }

    @ReactMethod
    public void deleteEzAccount(ReadableArray args, Promise promise) {
        try {
            String accountPin =  args.getString(0);
            boolean result = FingerprintLog.deleteAccount(accountPin);
            if (!result) {
                promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"Error deleting EzAccount object\"}");
            } else {
                promise.resolve("{\"returnCode\":\"0\",\"returnMessage\":\"EzAccount deletion successful\"}");
            }
        } catch(FingerprintException fe) {

            String errorString = "Error deleting EzAccount object " + fe.getMessage();
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + errorString + "\"}");
            debugStackTrace(fe);
        } catch(Exception ge) {
            String errorString = "Error deleting EzAccount object " + ge.getMessage();
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + errorString + "\"}");
        }
    }

    @ReactMethod
    public void deleteAllEzAccounts(Promise promise) {
        try {
            boolean tokenDeleted = FingerprintLog.deleteAllAccounts();
            if (!tokenDeleted) {
                promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"Error deleting all EzAccount objects\"}");
            } else {
                promise.resolve("{\"returnCode\":\"0\",\"returnMessage\":\"Deleting all EzAccounts successful\"}");
            }
        } catch(FingerprintException fe) {
            debugStackTrace(fe);
            String errorString = "Error deleting all EzAccount objects " + fe.getMessage();
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + errorString + "\"}");
        }
    }

    @ReactMethod
    public void changePIN(ReadableArray args, Promise promise) {
        try {
            ServiceAccountToken ezAccount;
            String tsn =  args.getString(0);
            String oldPin =  args.getString(1);
            String newPin =  args.getString(2);

            String servicePIN;
            if (args.size() > 3) {
                servicePIN = args.getString(3);
            } else {
                servicePIN = null;
            }

            if (servicePIN != null && servicePIN.length() != 0) {
                ezAccount = FingerprintLog.loadAccountWithPin(tsn,servicePIN);
                if (ezAccount != null) {
                    String pinChanged = FingerprintLog.changePinForAccount(ezAccount, oldPin, newPin, servicePIN);
                    if (pinChanged != null && pinChanged.length() > 0) {
                        promise.resolve(pinChanged);
                    }
                    else {
                        promise.reject("[JalroNex.changePIN] " + "Error unable to set PIN for EzAccount object");
                    }
                } else {
                    promise.reject("[JalroNex.changePIN] " + "Error retrieving EzAccount object");
                }
            } else {
                ezAccount = getEzAccountFromString(tsn, promise);
                if (ezAccount != null) {
                    ServiceAccountToken newToken = FingerprintLog.changePin(ezAccount, oldPin, newPin);
                    if (newToken != null) {
                        promise.resolve(getEzAccountAsString(newToken));
                    }
                    else {
                        promise.reject("[JalroNex.changePIN] " + "Error unable to change PIN for EzAccount object");
                    }
                } else {
                    promise.reject("[JalroNex.changePIN] " + "Error retrieving EzAccount object");
                }
            }

        } catch (JSONException je) {
            promise.reject("[JalroNex.changePIN] " + "Failed to parse parameters: " + je.getMessage());
        } catch (FingerprintException fe) {
            promise.reject("[JalroNex.changePIN] " + "Error changing PIN for EzAccount object: " +
                    fe.getMessage());
            debugStackTrace(fe);
        } catch (Exception ge) {
            promise.reject("[JalroNex.changePIN] " + "Error changing PIN for EzAccount object: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void setupPIN(ReadableArray args, Promise promise) {
        try {
            ServiceAccountToken ezAccount;
            String tsn =  args.getString(0);
            String pin =  args.getString(1);

            String servicePIN;
            if (args.size() > 2) {
                servicePIN = args.getString(2);
            } else {
                servicePIN = null;
            }

            if (servicePIN != null && servicePIN.length() != 0) {
                ezAccount = FingerprintLog.loadAccountWithPin(tsn, servicePIN);
                if (ezAccount != null) {
                    String pinSet = FingerprintLog.setupPinForAccount(ezAccount, pin, servicePIN);
                    if (pinSet != null && pinSet.length() > 0) {
                        promise.resolve(pinSet);
                    }
                    else {
                        promise.reject("[JalroNex.setupPIN] " + "Error unable to set PIN for EzAccount object");
                    }
                } else {
                    promise.reject("[JalroNex.setupPIN] " + "Error retrieving EzAccount object");
                }
            } else {
                ezAccount = getEzAccountFromString(tsn, promise);
                if (ezAccount != null) {
                    ServiceAccountToken newToken = FingerprintLog.setupPin(ezAccount, pin);
                    if (newToken != null) {
                        promise.resolve(getEzAccountAsString(newToken));
                    }
                    else {
                        promise.reject("[JalroNex.setupPIN] " + "Error unable to set PIN for EzAccount object");
                    }
                } else {
                    promise.reject("[JalroNex.setupPIN] " + "Error retrieving EzAccount object");
                }
            }

        } catch (JSONException je) {
            promise.reject("[JalroNex.setupPIN] " + "Failed to parse parameters: " + je.getMessage());
        } catch (FingerprintException fe) {
            promise.reject("[JalroNex.setupPIN] " + "Error setting PIN for EzAccount object: " + fe.getMessage());
            debugStackTrace(fe);
        } catch (Exception ge) {
            promise.reject("[JalroNex.setupPIN] " + "Error setting PIN for EzAccount object: " + ge.getMessage());
            debugStackTrace(ge);
        }
    }

    @ReactMethod
    public void getActivationDetails(ReadableArray args, Promise promise) {
        try {
            String base64ClientID = args.getString(0);
            HashMap<String, String> result = FingerprintLog.getActivationDetails(base64ClientID);
            JSONObject returnJobj =  new JSONObject(result);
            JSONObject jobj = new JSONObject();
            jobj.put("activationDetails", returnJobj.toString());
            promise.resolve(jobj.toString());
        } catch(JSONException jse) {
            promise.reject("Failed to get activation details " + jse.getMessage());
        } catch (FingerprintException fe) {
            promise.reject("Error getting activation details: " + fe.getMessage());
            debugStackTrace(fe);
        }
    }

    @ReactMethod
    public void getAllUIDs(Promise promise) {
        try {
            ArrayList uids = FingerprintLog.getAllUids();
            if (uids == null || uids.size() == 0) {
                promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"No uids found.\"}");
            } else {
                JSONArray uidArray = new JSONArray(uids);
                JSONObject jobj = new JSONObject();
                jobj.put("returnCode", "0");
                jobj.put("returnMessage", uidArray);
                promise.resolve(jobj.toString());
            }
        } catch(JSONException jse) {
            String errorString = "Error getting uids " + jse.getMessage();
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + errorString + "\"}");
        } catch(FingerprintException fe) {
            String errorString = "Error getting uids " + fe.getMessage();
            promise.reject("{\"returnCode\":\"-1\",\"returnMessage\":\"" + errorString + "\"}");
            debugStackTrace(fe);
        }
    }

    @ReactMethod
    public void processActivationString(ReadableArray args, Promise promise) {
        InputStream inputStream = null;
        try {
            String tsn =  args.getString(0);
            String activationString =  args.getString(1);
            inputStream = this.getReactApplicationContext().getAssets().open("EZToken/ezm.cer");
            debugLog("EZToken/ezm.cer Path " + inputStream);
            String strDebugApplication = "false";
            if (args.size() > 2) {
                strDebugApplication = args.getString(2);
            }
            if (strDebugApplication != null && strDebugApplication.length() > 0) {
                if (strDebugApplication.equalsIgnoreCase("true")) {
                    try {
                        FingerprintLog.setDebugFlags(32);
                    } catch (Exception ge) {
                        FingerprintLog.setDebugFlags(2);
                    }
                } else {
                    FingerprintLog.setDebugFlags(2);
                }
            } else {
                FingerprintLog.setDebugFlags(2);
            }
            String result = FingerprintLog.processActivationString(tsn, activationString, inputStream);
            promise.resolve(result);
        } catch (IOException ie) {
            promise.reject("[JalroNex.processActivationString] " + "Failed open ezm.cer. Ensure the file ezm.cer is in the assets folder.");
            debugStackTrace(ie);
        } catch (FingerprintException fe) {
            promise.reject("[JalroNex.processActivationString] " + "EzException : " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.processActivationString] " + "Failed to parse parameters");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ie) {
                    debugStackTrace(ie);
                }
            }
        }
    }

    @ReactMethod
    public void processActivationScan(ReadableArray args, Promise promise) {
        InputStream inputStream = null;
        try {
            String tsn =  args.getString(0);
            String activationString =  args.getString(1);
            inputStream = this.reactContext.getAssets().open("EZToken/ezm.cer");
            debugLog("EZToken/ezm.cer Path " + inputStream);
            String strDebugApplication = "false";
            if (args.size() > 2) {
                strDebugApplication = args.getString(2);
            }
            if (strDebugApplication != null && strDebugApplication.length() > 0) {
                if (strDebugApplication.equalsIgnoreCase("true")) {
                    try {
                        FingerprintLog.setDebugFlags(32);
                    } catch (Exception ge) {
                        FingerprintLog.setDebugFlags(2);
                    }
                } else {
                    FingerprintLog.setDebugFlags(2);
                }
            } else {
                FingerprintLog.setDebugFlags(2);
            }
            String result = FingerprintLog.processActivationScan(tsn, activationString, inputStream);
            promise.resolve(result);
        } catch (IOException ie) {
            promise.reject("[JalroNex.processActivationScan] " + "Failed open ezm.cer. Ensure the file ezm.cer is in the assets folder.");
            debugStackTrace(ie);
        } catch (FingerprintException fe) {
            promise.reject("[JalroNex.processActivationScan] " + "EzException : " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.processActivationScan] " + "Failed to parse parameters");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ie) {
                    debugStackTrace(ie);
                }
            }
        }
    }

    @ReactMethod
    public void generatePushID(Promise promise) {
        try {
            FingerprintLog.initSdk(this.reactContext);
            String pushId = FingerprintLog.generatePushId();
            promise.resolve(pushId);
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.generatePushID] " + "Error initializing EzTokenSDK");
            debugStackTrace(fe);
        }
    }

    @ReactMethod
    public void getActivationTSN(ReadableArray args, Promise promise) {
        try {
            String base64ClientID = args.getString(0);
            String result = FingerprintLog.getActivationTsn(base64ClientID);
            FingerprintLog.findAccount(result);
            promise.resolve(result);
        } catch(FingerprintException fe) {
            promise.reject("[JalroNex.getActivationTSN] " + "EzException : " + fe.getMessage());
            debugStackTrace(fe);
        } catch(Exception ge) {
            promise.reject("[JalroNex.getActivationTSN] " + "Failed to parse parameters");
        }
    }
}
