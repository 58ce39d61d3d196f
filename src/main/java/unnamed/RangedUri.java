/*
 * Describes a byte range of a resource by a reference URI, a start offset and a length, where -1
 * means the range runs to the end; two adjacent ranges of the same resolved URI can be merged into
 * one.
 */
package unnamed;

import android.net.Uri;

public final class RangedUri {
    public int hashCachedValue;
    public final long length;
    public final String referenceUri;
    public final long start;

    public RangedUri(String uri, long start, long length) {
        // Null becomes "" so that equals and hashCode can call methods on it.
        this.referenceUri = uri == null ? "" : uri;
        this.start = start;
        this.length = length;
    }

    /**
     * Merges only when both resolve to the same URI and one range ends where the other begins:
     * this(0,100) with other(100,50) gives (0,150), and this(0,100) with other(100,-1) gives
     * (0,-1); otherwise null.
     */
    public RangedUri attemptMerge(RangedUri other, String baseUriString) {
        String uriString_ = resolveUriString(baseUriString);
        if (other == null || !uriString_.equals(other.resolveUriString(baseUriString))) {
            return null;
        }
        if (this.length != -1 && this.start + this.length == other.start) {
            long start = this.start;
            long mergedLength = (this.length == -1 || other.length == -1) ? -1 : this.length + other.length;
            return new RangedUri(uriString_, start, mergedLength);
        } else if (other.length != -1 && other.start + other.length == this.start) {
            long start = other.start;
            long mergedLength = (this.length == -1 || other.length == -1) ? -1 : other.length + this.length;
            return new RangedUri(uriString_, start, mergedLength);
        } else {
            return null;
        }
    }

    public Uri resolveUri(String baseUri) {
        return UriUtil.resolveToUri(baseUri, this.referenceUri);
    }

    public String resolveUriString(String baseUriString) {
        return UriUtil.resolve(baseUriString, this.referenceUri);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || RangedUri.class != other.getClass()) {
            return false;
        }
        RangedUri rangedUri = (RangedUri) other;
        return this.start == rangedUri.start && this.length == rangedUri.length && this.referenceUri.equals(rangedUri.referenceUri);
    }

    public int hashCode() {
        // A hash that computes to 0 looks uncached and is rebuilt on each call; the long fields
        // are cast to int, dropping their high 32 bits.
        if (this.hashCachedValue == 0) {
            this.hashCachedValue = (((31 * 17) + ((int) this.start)) * 31 + ((int) this.length)) * 31 + this.referenceUri.hashCode();
        }
        return this.hashCachedValue;
    }


    public String toString() {
        return "RangedUri(referenceUri=" + this.referenceUri + ", start=" + this.start + ", length=" + this.length + ")";
    }
}
