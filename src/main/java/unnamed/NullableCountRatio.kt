/*
 * Holds an optional count and ratio; only count can be reassigned.
 */
package unnamed

class NullableCountRatio(
  var count: Int? = null,
  val ratio: Float? = null,
)
