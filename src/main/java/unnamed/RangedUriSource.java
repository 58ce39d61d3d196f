/*
 * Adds no state or behaviour; the source string goes unchanged to the ReferenceSource constructor.
 */
package unnamed;

public final class RangedUriSource extends ReferenceSource {
    public RangedUriSource(String source) {
        super(source);
    }
}
