package unnamed;

/** A source named by a reference string. */
public class ReferenceSource {
    public final String source;

    public ReferenceSource(String source) {
        this.source = source;
    }
}
