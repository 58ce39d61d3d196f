package unnamed

/** The border-radius style properties of a view, one per field of [BorderRadiusStyle]. */
enum class BorderRadiusProperty {
    BORDER_RADIUS,
    BORDER_TOP_LEFT_RADIUS,
    BORDER_TOP_RIGHT_RADIUS,
    BORDER_BOTTOM_RIGHT_RADIUS,
    BORDER_BOTTOM_LEFT_RADIUS,
    BORDER_TOP_START_RADIUS,
    BORDER_TOP_END_RADIUS,
    BORDER_BOTTOM_START_RADIUS,
    BORDER_BOTTOM_END_RADIUS,
    BORDER_END_END_RADIUS,
    BORDER_END_START_RADIUS,
    BORDER_START_END_RADIUS,
    BORDER_START_START_RADIUS,
}

/** A radius: a length, or a percentage of the box's side. */
data class RadiusValue(val value: Float, val isPercent: Boolean = false) {
    fun resolve(side: Float): Float = if (isPercent) value / 100f * side else value
}

/** A corner's horizontal and vertical radius. */
data class CornerRadius(private val horizontal: Float, private val vertical: Float) {
    /** A percentage takes the width for the horizontal radius and the height for the vertical. */
    constructor(value: RadiusValue, width: Float, height: Float) : this(value.resolve(width), value.resolve(height))

    fun horizontal(): Float = horizontal

    fun vertical(): Float = vertical
}

/** The radii of the four physical corners. */
data class ResolvedBorderRadius(
    val topLeft: CornerRadius,
    val topRight: CornerRadius,
    val bottomLeft: CornerRadius,
    val bottomRight: CornerRadius,
)
