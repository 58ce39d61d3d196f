/*
 * Holds two values and compares pairs by both. equals checks each value with Objects.equals, so
 * two nulls match. hashCode combines the same two values, so equal pairs hash alike. Pairs are
 * made only through of, because the constructor is private.
 */
package unnamed;

import java.util.Objects;

/** Two values, equal when both are. */
public final class ValuePair {
    public final Object first;
    public final Object second;

    private ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static ValuePair of(Object first, Object second) {
        return new ValuePair(first, second);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ValuePair && Objects.equals(first, ((ValuePair) other).first)
                && Objects.equals(second, ((ValuePair) other).second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
