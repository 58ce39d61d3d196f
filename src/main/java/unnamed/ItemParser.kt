/*
 * Function object that parses a JSON value's map into an Image.Icon; IconList uses it as its item
 * parser.
 */
package unnamed

internal object ItemParser : (JsonValue) -> Image.Icon? {
    override fun invoke(json: JsonValue): Image.Icon? {
        return Image.Icon.fromJson(json.optMap())
    }
}
