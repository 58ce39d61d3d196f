// Stand-in for React Native's Arguments (the host cannot run on this JVM): makes bridge maps and
// arrays, and turns plain Java maps and lists into them.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        JavaOnlyMap nativeMap = new JavaOnlyMap();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                nativeMap.putValue(entry.getKey(), toBridgeValue(entry.getValue()));
            }
        }
        return nativeMap;
    }

    public static WritableArray makeNativeArray(List<?> list) {
        JavaOnlyArray nativeArray = new JavaOnlyArray();
        if (list != null) {
            for (Object value : list) {
                nativeArray.pushValue(toBridgeValue(value));
            }
        }
        return nativeArray;
    }

    @SuppressWarnings("unchecked")
    private static Object toBridgeValue(Object value) {
        if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        }
        if (value instanceof List) {
            return makeNativeArray((List<?>) value);
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Any other value passes through unchanged here, including arrays and Bundles; React
        // Native converts those and throws IllegalArgumentException on types it cannot convert.
        return value;
    }
}
