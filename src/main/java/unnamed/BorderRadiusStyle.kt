/*
 * Holds up to thirteen optional radius values for a box's corners and turns them into four
 * concrete corner radii. The values come in physical (left/right), start/end and two-part logical
 * forms, plus a uniform fallback. Callers read and write them by BorderRadiusProperty through
 * getRadius and setRadius, can check hasRadius, and then call resolveCorners with a layout
 * direction, a Context and the box size. resolveCorners picks one value per corner by precedence
 * and direction, converts it against the width and height, and hands the four results to
 * scaleRadii, which shrinks them so neighbouring corners fit along each edge. equals, hashCode and
 * toString all cover the same thirteen fields.
 */
package unnamed

import android.content.Context
import android.view.View
import unnamed.BorderRadiusProperty.*

class BorderRadiusStyle(

    /**
     * Uniform / default border radii applied when no specific corner is defined.
     */
    var uniform: RadiusValue? = null,

    /**
     * Border radii for each corner of the border. Each corner can have a separate horizontal & vertical radius.
     */
    var topLeft: RadiusValue? = null,
    var topRight: RadiusValue? = null,
    var bottomLeft: RadiusValue? = null,
    var bottomRight: RadiusValue? = null,

    /**
     * Border radii for each corner of the border. These values respect the reading direction of the content.
     */
    var topStart: RadiusValue? = null,
    var topEnd: RadiusValue? = null,
    var bottomStart: RadiusValue? = null,
    var bottomEnd: RadiusValue? = null,

    var startStart: RadiusValue? = null,

    var startEnd: RadiusValue? = null,

    var endStart: RadiusValue? = null,

    var endEnd: RadiusValue? = null
) {
    // Maps each BorderRadiusProperty constant to its backing field. A null result means that slot
    // is unset, not that the radius is zero.
    fun getRadius(property: BorderRadiusProperty): RadiusValue? {
        return when (property) {
            BORDER_RADIUS -> uniform
            BORDER_TOP_LEFT_RADIUS -> topLeft
            BORDER_TOP_RIGHT_RADIUS -> topRight
            BORDER_BOTTOM_LEFT_RADIUS -> bottomLeft
            BORDER_BOTTOM_RIGHT_RADIUS -> bottomRight
            BORDER_TOP_START_RADIUS -> topStart
            BORDER_TOP_END_RADIUS -> topEnd
            BORDER_BOTTOM_START_RADIUS -> bottomStart
            BORDER_BOTTOM_END_RADIUS -> bottomEnd
            BORDER_START_START_RADIUS -> startStart
            BORDER_START_END_RADIUS -> startEnd
            BORDER_END_START_RADIUS -> endStart
            BORDER_END_END_RADIUS -> endEnd
        }
    }

    // Writes the slot for property. Passing null clears it, so resolveCorners falls through to the
    // next candidate for that corner, ending at uniform.
    fun setRadius(property: BorderRadiusProperty, radius: RadiusValue?) {
        when (property) {
            BORDER_RADIUS -> uniform = radius
            BORDER_TOP_LEFT_RADIUS -> topLeft = radius
            BORDER_TOP_RIGHT_RADIUS -> topRight = radius
            BORDER_BOTTOM_LEFT_RADIUS -> bottomLeft = radius
            BORDER_BOTTOM_RIGHT_RADIUS -> bottomRight = radius
            BORDER_TOP_START_RADIUS -> topStart = radius
            BORDER_TOP_END_RADIUS -> topEnd = radius
            BORDER_BOTTOM_START_RADIUS -> bottomStart = radius
            BORDER_BOTTOM_END_RADIUS -> bottomEnd = radius
            BORDER_START_START_RADIUS -> startStart = radius
            BORDER_START_END_RADIUS -> startEnd = radius
            BORDER_END_START_RADIUS -> endStart = radius
            BORDER_END_END_RADIUS -> endEnd = radius
        }
    }

    // True when at least one of the thirteen slots is set. An all-null style returns false, and
    // resolveCorners would then produce four zero radii.
    internal fun hasRadius(): Boolean {
        return uniform != null ||
                topLeft != null ||
                topRight != null ||
                bottomLeft != null ||
                bottomRight != null ||
                topStart != null ||
                topEnd != null ||
                bottomStart != null ||
                bottomEnd != null ||
                startStart != null ||
                startEnd != null ||
                endStart != null ||
                endEnd != null
    }

    // layoutDirection must be LAYOUT_DIRECTION_LTR or LAYOUT_DIRECTION_RTL; anything else throws.
    // For each corner the lookup order is: two-part logical name, then start/end name, then
    // physical name, then uniform. A corner that resolves to nothing becomes a zero radius.
    internal fun resolveCorners(
        layoutDirection: Int,
        context: Context,
        width: Float,
        height: Float
    ): ResolvedBorderRadius {
        // Shared fallback for a corner that has no value at any level of its lookup chain.
        val zero = CornerRadius(0f, 0f)

        // The variable names below are logical, but each value is passed to scaleRadii in its
        // physical top-left, top-right, bottom-left, bottom-right position.
        return when (layoutDirection) {
            // left-to-right
            View.LAYOUT_DIRECTION_LTR -> {
                // In left-to-right, start is left, so the top-left slot takes startStart, then
                // topStart, then topLeft, then uniform. For example, with only topLeft = 8 and
                // uniform = 4 set, top-left resolves to 8 and the other three corners to 4.
                val topStartValue = when {
                    startStart != null -> startStart
                    topStart != null -> topStart
                    topLeft != null -> topLeft
                    else -> uniform
                }
                // Top-right takes endStart, then topEnd, then topRight, because end is right in
                // this direction.
                val topEndValue = when {
                    endStart != null -> endStart
                    topEnd != null -> topEnd
                    topRight != null -> topRight
                    else -> uniform
                }
                // Bottom-left takes startEnd, then bottomStart, then bottomLeft.
                val bottomStartValue = when {
                    startEnd != null -> startEnd
                    bottomStart != null -> bottomStart
                    bottomLeft != null -> bottomLeft
                    else -> uniform
                }
                // Bottom-right takes endEnd, then bottomEnd, then bottomRight.
                val bottomEndValue = when {
                    endEnd != null -> endEnd
                    bottomEnd != null -> bottomEnd
                    bottomRight != null -> bottomRight
                    else -> uniform
                }
                // Each chosen value is converted using the box width and height. A corner with
                // nothing set gets the zero radius before scaling.
                scaleRadii(
                    topStartValue?.let { CornerRadius(it, width, height) } ?: zero,
                    topEndValue?.let { CornerRadius(it, width, height) } ?: zero,
                    bottomStartValue?.let { CornerRadius(it, width, height) } ?: zero,
                    bottomEndValue?.let { CornerRadius(it, width, height) } ?: zero,
                    width = width,
                    height = height
                )
            }

            // right-to-left
            View.LAYOUT_DIRECTION_RTL -> {
                // Asks React Native's I18nUtil whether left and right values should also be
                // mirrored in right-to-left layouts. The answer decides which of the two branches
                // below runs.
                val isRtl = com.facebook.react.modules.i18nmanager.I18nUtil.instance
                    .doLeftAndRightSwapInRTL(context)
                // Mirroring case: the physical top-left slot takes the end-side names first and
                // falls back to topRight. Every left/right value therefore lands on the opposite
                // side, and the same holds for the other three corners.
                if (isRtl) {
                    val topStartValue = when {
                        endStart != null -> endStart
                        topEnd != null -> topEnd
                        topRight != null -> topRight
                        else -> uniform
                    }
                    val topEndValue = when {
                        startStart != null -> startStart
                        topStart != null -> topStart
                        topLeft != null -> topLeft
                        else -> uniform
                    }
                    val bottomStartValue = when {
                        endEnd != null -> endEnd
                        bottomEnd != null -> bottomEnd
                        bottomRight != null -> bottomRight
                        else -> uniform
                    }
                    val bottomEndValue = when {
                        startEnd != null -> startEnd
                        bottomStart != null -> bottomStart
                        bottomLeft != null -> bottomLeft
                        else -> uniform
                    }
                    scaleRadii(
                        topStartValue?.let { CornerRadius(it, width, height) } ?: zero,
                        topEndValue?.let { CornerRadius(it, width, height) } ?: zero,
                        bottomStartValue?.let { CornerRadius(it, width, height) } ?: zero,
                        bottomEndValue?.let { CornerRadius(it, width, height) } ?: zero,
                        width = width,
                        height = height
                    )
                } else {
                    // Non-mirroring case: logical end still maps to the physical left, but the
                    // physical fallbacks stay on their own side. So topLeft is used for top-left
                    // only when endStart and topEnd are both unset.
                    val topStartValue = when {
                        endStart != null -> endStart
                        topEnd != null -> topEnd
                        topLeft != null -> topLeft
                        else -> uniform
                    }
                    // Logical start maps to the right here, with topRight as the physical
                    // fallback.
                    val topEndValue = when {
                        startStart != null -> startStart
                        topStart != null -> topStart
                        topRight != null -> topRight
                        else -> uniform
                    }
                    val bottomStartValue = when {
                        endEnd != null -> endEnd
                        bottomEnd != null -> bottomEnd
                        bottomLeft != null -> bottomLeft
                        else -> uniform
                    }
                    val bottomEndValue = when {
                        startEnd != null -> startEnd
                        bottomStart != null -> bottomStart
                        bottomRight != null -> bottomRight
                        else -> uniform
                    }
                    scaleRadii(
                        topStartValue?.let { CornerRadius(it, width, height) } ?: zero,
                        topEndValue?.let { CornerRadius(it, width, height) } ?: zero,
                        bottomStartValue?.let { CornerRadius(it, width, height) } ?: zero,
                        bottomEndValue?.let { CornerRadius(it, width, height) } ?: zero,
                        width = width,
                        height = height
                    )
                }
            }

            else -> throw IllegalArgumentException("Expected?.resolved layout direction")
        }
    }

    // The parameters are physical corners. Each edge gets a scale factor equal to the edge length
    // divided by the sum of the two radii along it, capped at 1, so radii only shrink and never
    // grow.
    private fun scaleRadii(
        topLeft: CornerRadius,
        topRight: CornerRadius,
        bottomLeft: CornerRadius,
        bottomRight: CornerRadius,
        width: Float,
        height: Float
    ): ResolvedBorderRadius {
        // Despite the names, the left and right sums add vertical radii and are checked against
        // height. The top and bottom sums add horizontal radii and are checked against width.
        val horizontalLeftSum = topLeft.vertical() + bottomLeft.vertical()
        val horizontalTopSum = topLeft.horizontal() + topRight.horizontal()
        val horizontalRightSum = topRight.vertical() + bottomRight.vertical()
        val horizontalBottomSum = bottomLeft.horizontal() + bottomRight.horizontal()

        // A non-positive sum gives a scale of 0 rather than dividing by zero. For example, height
        // 100 with a top-left vertical of 80 and a bottom-left vertical of 70 gives 100 / 150 ≈
        // 0.667.
        val horizontalLeftScale =
            if (horizontalLeftSum > 0f) {
                minOf(height / horizontalLeftSum, 1f)
            } else {
                0f
            }
        val horizontalTopScale =
            if (horizontalTopSum > 0f) {
                minOf(width / horizontalTopSum, 1f)
            } else {
                0f
            }
        val horizontalRightScale =
            if (horizontalRightSum > 0f) {
                minOf(height / horizontalRightSum, 1f)
            } else {
                0f
            }
        val horizontalBottomScale =
            if (horizontalBottomSum > 0f) {
                minOf(width / horizontalBottomSum, 1f)
            } else {
                0f
            }

        // Each corner uses the smaller scale of its two edges for both axes, so its ellipse keeps
        // its proportions. Continuing the example with a top and bottom scale of 1, top-left
        // becomes about 53.3 vertically and bottom-left about 46.7, which sum to the height of
        // 100. If both top corners have zero horizontal radius, the top scale is 0, so their
        // vertical radii are zeroed too.
        return ResolvedBorderRadius(
            CornerRadius(
                topLeft.horizontal() * minOf(horizontalTopScale, horizontalLeftScale),
                topLeft.vertical() * minOf(horizontalTopScale, horizontalLeftScale),
            ),
            CornerRadius(
                topRight.horizontal() * minOf(horizontalRightScale, horizontalTopScale),
                topRight.vertical() * minOf(horizontalRightScale, horizontalTopScale),
            ),
            CornerRadius(
                bottomLeft.horizontal() * minOf(horizontalBottomScale, horizontalLeftScale),
                bottomLeft.vertical() * minOf(horizontalBottomScale, horizontalLeftScale),
            ),
            CornerRadius(
                bottomRight.horizontal() * minOf(horizontalBottomScale, horizontalRightScale),
                bottomRight.vertical() * minOf(horizontalBottomScale, horizontalRightScale),
            ),
        )
    }

    // Compares all thirteen slots with ==, so two styles are equal only when every slot matches,
    // including which slots are null. Styles that resolve to the same corners through different
    // slots are not equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorderRadiusStyle) return false

        if (uniform != other.uniform) return false
        if (topLeft != other.topLeft) return false
        if (topRight != other.topRight) return false
        if (bottomLeft != other.bottomLeft) return false
        if (bottomRight != other.bottomRight) return false
        if (topStart != other.topStart) return false
        if (topEnd != other.topEnd) return false
        if (bottomStart != other.bottomStart) return false
        if (bottomEnd != other.bottomEnd) return false
        if (startStart != other.startStart) return false
        if (startEnd != other.startEnd) return false
        if (endStart != other.endStart) return false
        if (endEnd != other.endEnd) return false

        return true
    }

    // Combines the same thirteen slots as equals with the usual 31 multiplier, counting null as 0.
    // The fields are mutable vars, so changing one after storing the style in a hash-based
    // collection changes its hash.
    override fun hashCode(): Int {
        var result = (uniform?.hashCode() ?: 0)
        result = 31 * result + (topLeft?.hashCode() ?: 0)
        result = 31 * result + (topRight?.hashCode() ?: 0)
        result = 31 * result + (bottomLeft?.hashCode() ?: 0)
        result = 31 * result + (bottomRight?.hashCode() ?: 0)
        result = 31 * result + (topStart?.hashCode() ?: 0)
        result = 31 * result + (topEnd?.hashCode() ?: 0)
        result = 31 * result + (bottomStart?.hashCode() ?: 0)
        result = 31 * result + (bottomEnd?.hashCode() ?: 0)
        result = 31 * result + (startStart?.hashCode() ?: 0)
        result = 31 * result + (startEnd?.hashCode() ?: 0)
        result = 31 * result + (endStart?.hashCode() ?: 0)
        result = 31 * result + (endEnd?.hashCode() ?: 0)
        return result
    }

    // Lists every slot, including nulls, in declaration order.
    override fun toString(): String {
        return "BorderRadiusStyle(" +
                "uniform=$uniform, " +
                "topLeft=$topLeft, " +
                "topRight=$topRight, " +
                "bottomLeft=$bottomLeft, " +
                "bottomRight=$bottomRight, " +
                "topStart=$topStart, " +
                "topEnd=$topEnd, " +
                "bottomStart=$bottomStart, " +
                "bottomEnd=$bottomEnd, " +
                "startStart=$startStart, " +
                "startEnd=$startEnd, " +
                "endStart=$endStart, " +
                "endEnd=$endEnd)"
    }
}
