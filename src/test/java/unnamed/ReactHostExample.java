/*
 * run builds a ReactHost and handles each listed call in sequence on the test thread. For each
 * call it finds the @ReactMethod by reflection, resolves $N references through earlier, converts
 * JSON arguments through plain and convert, and injects a fresh HostPromise for any Promise
 * parameter. After invoking the method it awaits that promise or idles the looper once, then
 * records the outcome, so results stays indexed by call number.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: does the React Native host's part. Runs the JSON list of calls in -Dcalls (inline or a
 * file), [[module, method, [args...]], ...], in order, as the bridge dispatches JS calls, and prints
 * what each promise receives and each event emitted. As the JS side passes results on, an argument
 * "$N" stands for what call N (from 0) resolved with, and "$N.key" for that key of it: of the map
 * itself, or of the text read as JSON.
 * Run: mvn test -Dtest=ReactHostExample -Dcalls=...
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

    @Test
    public void run() throws Exception {
        // The property defaults to an empty list; a value naming an existing file is read as
        // UTF-8, and anything else is parsed as inline JSON.
        String calls = System.getProperty("calls", "[]");
        if (new File(calls).isFile()) {
            calls = new String(Files.readAllBytes(new File(calls).toPath()), "UTF-8");
        }
        ReactHost host = new ReactHost();
        // Prints each event's arguments with deepToString, so nested arrays show their contents.
        host.context.setJSCallListener((method, args) -> System.out.println("event: " + Arrays.deepToString(args)));
        JSONArray list = new JSONArray(calls);
        List<Object> results = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONArray call = list.getJSONArray(i);
            NativeModule module = host.module(call.getString(0));
            if (module == null) {
                throw new IllegalArgumentException("No module " + call.getString(0));
            }
            Method method = reactMethod(module, call.getString(1));
            // The argument list is optional: a missing or non-array third element means no
            // arguments.
            JSONArray args = call.optJSONArray(2) == null ? new JSONArray() : call.getJSONArray(2);
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            ReactHost.HostPromise promise = null;
            // p walks parameters and a walks JSON arguments, so a Promise parameter consumes no
            // argument. Parameters past the end of the list get JSONObject.NULL, which convert
            // turns into false, zero or null. For (String, Promise) and ["x"], values becomes
            // ["x", promise].
            for (int p = 0, a = 0; p < types.length; p++) {
                if (types[p] == Promise.class) {
                    values[p] = promise = new ReactHost.HostPromise();
                } else {
                    values[p] = convert(earlier(results, a < args.length() ? args.get(a++) : JSONObject.NULL), types[p]);
                }
            }
            System.out.println("call: " + call.getString(0) + "." + call.getString(1) + args);
            Object returned = method.invoke(module, values);
            if (method.getReturnType() != void.class) {
                System.out.println("return: " + returned);
            }
            // A promise is awaited for up to 30 seconds; a method without one still gets one idle,
            // so tasks it posted to the main looper run before the next call.
            if (promise != null) {
                promise.await(30);
            } else {
                ReactHost.idle();
            }
            // One entry per call keeps the $N numbering; a rejected or unsettled promise records
            // null.
            results.add(promise != null ? promise.value : returned);
        }
    }

    /**
     * Recurses into JSON arrays but not into objects. With a split limit of two, "$1.a.b" yields
     * index 1 and key "a.b", which is looked up whole. A non-map result is parsed as a JSON
     * object, so a null or non-JSON result there throws JSONException.
     */
    private static Object earlier(List<Object> results, Object arg) throws Exception {
        if (arg instanceof JSONArray) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < ((JSONArray) arg).length(); i++) {
                list.put(earlier(results, ((JSONArray) arg).get(i)));
            }
            return list;
        }
        if (!(arg instanceof String) || !((String) arg).matches("\\$\\d+(\\..+)?")) {
            return arg;
        }
        String[] ref = ((String) arg).substring(1).split("\\.", 2);
        Object result = results.get(Integer.parseInt(ref[0]));
        return ref.length == 1 ? result : result instanceof ReadableMap ? ((ReadableMap) result).toHashMap().get(ref[1])
                : new JSONObject(String.valueOf(result)).get(ref[1]);
    }

    /** The method may be declared in a spec class the module implements, as for TurboModules. */
    private static Method reactMethod(NativeModule module, String name) {
        // getDeclaredMethods sees only one class's own methods, so the superclass chain is walked.
        // The first method with the name and @ReactMethod wins, so overloads are not told apart.
        for (Class<?> type = module.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                    return method;
                }
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + module.getName() + "." + name);
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object json, Class<?> type) throws Exception {
        Object value = plain(json);
        if (value == null) {
            // A missing or null argument becomes false for boolean and a converted 0 for other
            // primitives, since invoke cannot pass null for those; reference types get null.
            return type == boolean.class ? false : type.isPrimitive() ? convert(0, type) : null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed through Number, so 2.7 passed as an int arrives as 2.
            return ((Number) value).intValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            return value;
        }
        if (type == ReadableMap.class) {
            return Arguments.makeNativeMap((Map<String, Object>) value);
        }
        if (type == ReadableArray.class) {
            return Arguments.makeNativeArray((List<?>) value);
        }
        throw new IllegalArgumentException("Cannot pass " + json + " as " + type.getName());
    }

    /**
     * Recursively turns org.json values into LinkedHashMap, ArrayList and null, keeping key order,
     * so Arguments receives plain Java collections.
     */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
