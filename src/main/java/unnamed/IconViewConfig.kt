/*
 * Builds an icon view description from a JSON map. ViewInfoParser supplies the general view fields
 * and the accessibility fields, the required "icon" map becomes an Image.Icon, and an optional
 * "view_overrides" map becomes an IconList. Every ViewInfo and AccessibleInfo property is answered
 * by delegating to one of the two parsed objects: display, contentDescription and isEnabled come
 * from accessibility, and the rest come from content.
 */
package unnamed

internal class IconViewConfig @Throws(JsonException::class) constructor(
    json: JsonMap
) : BaseViewInfo<Image.Icon>(null),
    ViewInfo,
    AccessibleInfo {

    val content: ViewInfo
    val accessibility: AccessibleInfo
    val icon: Image.Icon
    val viewOverrides: IconList?

    init {
        this.content = ViewInfoParser.parseViewInfo(json)
        this.accessibility = ViewInfoParser.parseAccessibleInfo(json)

        // A missing "icon" key fails with JsonException. A value that is present but not a map
        // fails just below with a NullPointerException instead.
        val iconValue = json.get("icon")
            ?: throw JsonException("Missing required field: 'icon'")
        val iconJson = iconValue.getMap()
            ?: throw NullPointerException("null cannot be cast to non-null type com.urbanairship.json.JsonMap")
        this.icon = Image.Icon.fromJson(iconJson)

        this.viewOverrides = JsonExtensions.optionalMap(json, "view_overrides")?.let {
            IconList(it)
        }
    }

    /**
     * Holds override entries read from the "icon" list inside view_overrides. items is null when
     * that list is absent, and each element is parsed by ItemParser inside an OverrideEntry.
     */
    class IconList @Throws(JsonException::class) constructor(json: JsonMap) {
        val items: List<OverrideEntry<Image.Icon>>? = JsonExtensions.optionalList(json, "icon")?.map {
            OverrideEntry(it, ItemParser)
        }
    }

    /**
     * These overrides are pure pass-throughs and read the parsed objects on every access.
     */
    override val behavior: BehaviorInfo
        get() {
            return content.behavior
        }

    override val actions: List<*>?
        get() {
            return content.actions
        }

    override val contentDescription: String
        get() {
            return accessibility.contentDescription
        }

    override val type: ViewType
        get() {
            return content.type
        }

    override val display: DisplayInfo<*>
        get() {
            return accessibility.display
        }

    override val layout: LayoutInfo<*>
        get() {
            return content.layout
        }

    override val isEnabled: Boolean?
        get() {
            return accessibility.isEnabled
        }

    override val listeners: List<*>?
        get() {
            return content.listeners
        }

    override val style: StyleInfo<*>
        get() {
            return content.style
        }

    override val children: List<*>?
        get() {
            return content.children
        }

    override val animation: AnimationInfo<*>
        get() {
            return content.animation
        }
}
