/*
 * Maps three horizontal placements to lower-case names and Android Gravity constants, and parse
 * turns a name back into a constant.
 */
package unnamed;

import java.util.Locale;

public enum HorizontalPosition {
  START(
      "start", 
      android.view.Gravity.START),
  END(
      "end", 
      android.view.Gravity.END),
  CENTER(
      "center", 
      android.view.Gravity.CENTER_HORIZONTAL);
  
  /**
   * Builds a new array on each call, in declaration order.
   */
  public static HorizontalPosition[] all() {
    return new HorizontalPosition[] {
        START,
        END,
        CENTER,
    };
  }

  private final String value;
  private final int gravity;

  private HorizontalPosition(final String value, final int gravity) {
    this.value = value;
    this.gravity = gravity;
  }

  /**
   * Matching ignores case: "Center" becomes "center" and returns CENTER. A null value throws
   * NullPointerException, and an unmatched one throws UnknownValueException.
   */
  public static HorizontalPosition parse(final String value) throws UnknownValueException {
    for (final HorizontalPosition v : values()) {
      if (v.value.equals(value.toLowerCase(Locale.ROOT))) {
        return v;
      }
    }

    throw new UnknownValueException("Unknown HorizontalPosition value: " + value);
  }

  public int getGravity() {
    return gravity;
  }

  /**
   * Gives the same text as each constant's parse value, so parse(toString()) returns the same
   * constant.
   */
  @Override
  public String toString() {
    return name().toLowerCase(Locale.ROOT);
  }
}
