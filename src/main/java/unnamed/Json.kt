package unnamed

import org.json.JSONArray
import org.json.JSONObject

class JsonException(message: String) : Exception(message)

/** A JSON object. */
class JsonMap(val json: JSONObject) {
    fun get(key: String): JsonValue? = if (json.has(key)) JsonValue(json.get(key)) else null
}

/** A JSON value of any kind. */
class JsonValue(val value: Any?) {
    fun getMap(): JsonMap? = (value as? JSONObject)?.let { JsonMap(it) }

    /** The map, or an empty one when the value is not a map. */
    fun optMap(): JsonMap = getMap() ?: JsonMap(JSONObject())
}

object JsonExtensions {
    /** The map under key; null when absent, JsonException when it is not a map. */
    @JvmStatic
    fun optionalMap(json: JsonMap, key: String): JsonMap? {
        val value = json.get(key) ?: return null
        return value.getMap() ?: throw JsonException("Expected a map for '$key': ${value.value}")
    }

    /** The list under key; null when absent, JsonException when it is not a list. */
    @JvmStatic
    fun optionalList(json: JsonMap, key: String): List<JsonValue>? {
        val value = json.get(key) ?: return null
        val array = value.value as? JSONArray ?: throw JsonException("Expected a list for '$key': ${value.value}")
        return (0 until array.length()).map { JsonValue(array.get(it)) }
    }
}
