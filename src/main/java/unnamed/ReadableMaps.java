/*
 * Null-tolerant readers for React Native ReadableMap values. Each one returns the stored value
 * only when the map is non-null and the key is present and not null, and otherwise returns the
 * caller's default or null.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public final class ReadableMaps {
    /**
     * All methods are static, so this shared instance carries no state.
     */
    public static final ReadableMaps INSTANCE = new ReadableMaps();

    public static final ReadableArray getArray(ReadableMap map, String key) {
        if (map != null) {
            if (map.hasKey(key) && !map.isNull(key)) {
                return map.getArray(key);
            }
        }

        return null;
    }

    public static final boolean getBoolean(ReadableMap map, String key, boolean defaultValue) {
        if (map != null) {
            if (map.hasKey(key) && !map.isNull(key)) {
                return map.getBoolean(key);
            }
        }

        return defaultValue;
    }

    public static final double getDouble(ReadableMap map, String key, double defaultValue) {
        if (map != null) {
            if (map.hasKey(key) && !map.isNull(key)) {
                return map.getDouble(key);
            }
        }

        return defaultValue;
    }

    /**
     * Reads a double and narrows it, so precision beyond float is lost; for example, 0.1 becomes
     * 0.1f.
     */
    public static final float getFloat(ReadableMap map, String key, float defaultValue) {
        if (map != null) {
            if (map.hasKey(key) && !map.isNull(key)) {
                return (float) map.getDouble(key);
            }
        }

        return defaultValue;
    }

    public static final int getInt(ReadableMap map, String key, int defaultValue) {
        if (map != null) {
            if (map.hasKey(key) && !map.isNull(key)) {
                return map.getInt(key);
            }
        }

        return defaultValue;
    }

    public static final ReadableMap getMap(ReadableMap map, String key) {
        if (map != null) {
            if (map.hasKey(key) && !map.isNull(key)) {
                return map.getMap(key);
            }
        }

        return null;
    }

    /**
     * Same as getStringOr with a null default.
     */
    public static final String getString(ReadableMap map, String key) {
        return getStringOr(map, key, null);
    }

    public static final String getStringOr(ReadableMap map, String key, String defaultValue) {
        if (map != null) {
            if (map.hasKey(key) && !map.isNull(key)) {
                return map.getString(key);
            }
        }

        return defaultValue;
    }

    /**
     * Text that Integer.parseInt rejects returns defaultValue instead of throwing. This includes
     * "12a", a value outside the int range, and " 12" with a leading space.
     */
    public static final int parseIntOr(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
