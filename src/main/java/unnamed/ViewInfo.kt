package unnamed

/** The parts of a layout view's description that every view has. */
interface ViewInfo {
    val type: ViewType
    val behavior: BehaviorInfo
    val actions: List<*>?
    val layout: LayoutInfo<*>
    val listeners: List<*>?
    val style: StyleInfo<*>
    val children: List<*>?
    val animation: AnimationInfo<*>
}

/** A view's accessibility description. */
interface AccessibleInfo {
    val contentDescription: String
    val display: DisplayInfo<*>
    val isEnabled: Boolean?
}

/** The base of the views' descriptions; defaults stand for what a view leaves out. */
abstract class BaseViewInfo<T>(val defaults: T?)

/** A view's type, as named by its "type" field. */
data class ViewType(val name: String)

/** The parts of a view's description that the views read as they are. */
data class BehaviorInfo(val json: JsonMap?)
data class DisplayInfo<T>(val json: JsonMap?)
data class LayoutInfo<T>(val json: JsonMap?)
data class StyleInfo<T>(val json: JsonMap?)
data class AnimationInfo<T>(val json: JsonMap?)

/** A value that overrides a view's own, parsed from its JSON by parser. */
class OverrideEntry<T>(json: JsonValue, parser: (JsonValue) -> T?) {
    val value: T? = parser(json)
}

/** Images that views show. */
sealed class Image {
    /** An icon: a drawable named by "icon". */
    data class Icon(val name: String) : Image() {
        companion object {
            @JvmStatic
            @Throws(JsonException::class)
            fun fromJson(json: JsonMap): Icon =
                Icon(json.get("icon")?.value as? String ?: throw JsonException("Missing required field: 'icon'"))
        }
    }
}

object ViewInfoParser {
    @JvmStatic
    fun parseViewInfo(json: JsonMap): ViewInfo = object : ViewInfo {
        override val type = ViewType(json.json.optString("type"))
        override val behavior = BehaviorInfo(json.get("behaviors")?.getMap())
        override val actions = JsonExtensions.optionalList(json, "actions")
        override val layout = LayoutInfo<Any>(json.get("layout")?.getMap())
        override val listeners = JsonExtensions.optionalList(json, "listeners")
        override val style = StyleInfo<Any>(json.get("style")?.getMap())
        override val children = JsonExtensions.optionalList(json, "children")
        override val animation = AnimationInfo<Any>(json.get("animation")?.getMap())
    }

    @JvmStatic
    fun parseAccessibleInfo(json: JsonMap): AccessibleInfo = object : AccessibleInfo {
        override val contentDescription: String = json.json.optString("content_description")
        override val display = DisplayInfo<Any>(json.get("display")?.getMap())
        override val isEnabled = if (json.json.has("enabled")) json.json.optBoolean("enabled") else null
    }
}
